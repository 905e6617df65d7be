/*
 * Shared contract and constants for the strip, card and document classifiers that AiPaper loads.
 * The version constants are compared with the requested model versions; the asset paths are
 * fallbacks; the input constants go unchanged to every factory call. recognizePaperCoordinatesData
 * locates paper in a full image; recognizeBitmap returns a bitmap that AiPaper passes on to
 * TensorFlowTools.
 */
package com.jalnolor.papersdk.tensorflow;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

import io.reactivex.Observable;

/**
 * Generic interface for interacting with different recognition engines.
 */
public interface AutoClassifier {

  /**
   * A requested version equal to one of these selects the bundled asset instead of a downloaded
   * file.
   */
  static final String MODEL_VERSION = "1.0";
  static final String CARD_MODEL_VERSION = "1.0";
  static final String WORD_MODEL_VERSION = "1.0";

  //TF模型文件名前缀
  static final String MODEL_SHECARE_FILE_NAME = "hed_strip_model_op_encry_";
  static final String CARD_MODEL_SHECARE_FILE_NAME = "hed_card_mode_encry_";
  static final String WORD_MODEL_SHECARE_FILE_NAME = "hed_word_mode_encry_";

  static final String MODEL_SHECARE_FILE = "file:///android_asset/model/hed_strip_model_op_2532.tflite";
  static final String CARD_MODEL_SHECARE_FILE = "file:///android_asset/model/hed_card_model_1893.tflite";
  static final String WORD_MODEL_SHECARE_FILE = "file:///android_asset/model/hed_doc_model_op_75711.tflite";

  static final int INPUT_SIZE = 256;
  static final int IMAGE_MEAN = 256;
  static final float IMAGE_STD = 1f;
  static final String INPUT_NAME = "hed_input:0";
  static final String OUTPUT_NAME = "hed/dsn_fuse/conv2d/BiasAdd";
  static final String isTrainningName = "is_training:0";


  void enableStatLogging(final boolean debug);

  String getStatString();

  void close();

  Observable<PaperCoordinatesData> recognizePaperCoordinatesData(final Bitmap bitmap);

  Observable<Bitmap> recognizeBitmap(final Bitmap bitmap);
}
