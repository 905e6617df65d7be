/*
 * Runs the dialog that shows the result for a clipped paper image. It sends the image for analysis
 * and lets the user flip it and drag the T and C line markers, then hands a PaperResult back
 * through PaperResultListener. Callers chain the setters and builder() before show(). builder()
 * inflates the views and wires every listener, and show() prepares the flip drawables and starts
 * the session. The session callback then displays the dialog and places the markers. Marker
 * positions are shared as ratios in tLinePos and cLinePos: updateLinePositions turns them into
 * pixel translations, and the touch handlers turn them back. Confirming either saves at once or,
 * after a flip or a marker move, calls updateSession first and saves its result.
 */
package com.jalnolor.papersdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.PxDxUtil;
import com.jalnolor.papersdk.util.ThirdAppUtils;
import com.jalnolor.papersdk.view.FlipImageView;

import java.util.Locale;
import java.util.UUID;

/**
 * 识别结果对话框
 */
public class PaperResultDialog {
    /**
     * Default display, read once in the constructor; builder() uses its width as the content
     * view's minimum width.
     */
    public Display display;
    /**
     * The image shown face-up and sent to createSession; swapBitmaps exchanges it with
     * flippedBitmap, which setupFlipDrawables makes as its 180-degree rotation.
     */
    public Bitmap clipBitmap;
    public Bitmap flippedBitmap;
    public String sampleResUrl;
    public Bitmap originSquareBitmap;
    /**
     * Sent to createSession along with clipBitmap and rotated alongside it; it may be null, and
     * every rotation of it checks for that first.
     */
    public Bitmap noMarginBitmap;
    public PaperResultListener listener;
    public PaperCoordinatesData coordinatesData;
    public Config config;
    public Dialog dialog;
    /**
     * Toggled by each tap on flipTv, so true means the user flipped an odd number of times; the
     * server-driven flip in swapBitmaps does not change it.
     */
    public boolean flipped;
    public Context context;
    public FlipImageView flipImageView;
    public ImageView lineImageView, tLineImageView, cLineImageView;
    public ImageView backImageView, confirmImageView, sampleView;
    public Button backButton, confirmButton;
    public TextView titleTv, flipTv, hintTv, feedbackTv;
    public View flipLine;
    public PaperAnalysiserSdk sessionManager;
    /**
     * sessionTask holds the createSession handle and updateTask the updateSession handle; each
     * callback sets its own field to null, so the stop methods cancel only work still pending.
     */
    public PaperSaaSContract.ISaaSView sessionTask, updateTask;
    /**
     * Last raw screen X seen by each drag handler; it is rewritten on every event, so each MOVE
     * applies only the distance since the previous event.
     */
    public int tLineTouchX, cLineTouchX;
    /**
     * Null until the createSession callback runs; the cancel and confirm handlers check for null
     * before reading it.
     */
    public Session sessionResult;
    /**
     * cutMode is set by setIsCut and passed unchanged to createSession.
     */
    public int sampleResId, cutMode;
    public int operation;
    public View contentView;
    public ImageView poweredByImageView;

    //根据最佳设计比例 计算线的初始位置

    public double defaultTLineRatio = 62d / 142;
    public double defaultCLineRatio = 71d / 142;
    /**
     * Both are ratios of maxWidth, kept within 0..1 by updateLinePositions. The session callback
     * replaces them with positive server values, and the drag and flip handlers rewrite them.
     */
    public double tLinePos = defaultTLineRatio, cLinePos = defaultCLineRatio;

    /**
     * Only stores the arguments and reads the display; no view exists until builder() runs.
     */
    public PaperResultDialog(Context context, Config config, PaperAnalysiserSdk sessionManager) {
        this.context = context;
        this.config = config;
        this.sessionManager = sessionManager;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Needs builder() to have run, because it uses flipImageView, and needs clipBitmap to be set.
     * The front face is clipBitmap and the back face a copy rotated by -180 degrees, so toggleFlip
     * turns the image upside down. It finishes by applying the SDK's SaaS config to the
     * powered-by, sample and feedback views.
     */
    private void setupFlipDrawables() {
        BitmapDrawable frontDrawable = new BitmapDrawable(context.getResources(), clipBitmap);
        flippedBitmap = ImageUtil.rotateBitmapByDegree(clipBitmap, -180);
        BitmapDrawable flippedDrawable = new BitmapDrawable(context.getResources(), flippedBitmap);

        flipImageView.setDrawable(frontDrawable);
        flipImageView.setFlippedDrawable(flippedDrawable);

        configView(sessionManager.getConfig());
    }

    /**
     * Called only from the createSession callback when the result says the image is flipped. After
     * the swap clipBitmap holds the rotated image, so the session and a later confirm both use it.
     * The flip animation ends in onFlipEnd, which sees isFlip() true and clears it instead of
     * mirroring the server's line positions.
     */
    private void swapBitmaps() {
        Bitmap temp = clipBitmap;
        clipBitmap = flippedBitmap;
        flippedBitmap = temp;

        // Rotated on its own because only the main image has a ready-made flipped copy.
        if (noMarginBitmap != null) {
            noMarginBitmap = ImageUtil.rotateBitmapByDegree(noMarginBitmap, -180);
        }

        sessionResult.setPaperBitmap(clipBitmap);
        sessionResult.setNoMarginBitmap(noMarginBitmap);

        flipImageView.toggleFlip(true);
    }

    /**
     * Converts the ratios into marker translations. The anchor point of each marker (72/102 of the
     * T width, 33/105 of the C width) is placed at 14 dp plus ratio times maxWidth. It then clamps
     * in order: T inside the left edge, both markers fitting, C inside the right edge, and finally
     * T left of C. Any clamp writes the corrected ratio back, so the stored value matches what is
     * drawn.
     */
    private void updateLinePositions() {
        // Clamping the ratios first keeps an out-of-range server value or mirror result from
        // pushing a marker off the track.
        if (tLinePos < 0) {
            tLinePos = 0;
        }
        if (cLinePos < 0) {
            cLinePos = 0;
        }
        if (cLinePos > 1) {
            cLinePos = 1;
        }
        if (tLinePos > 1) {
            tLinePos = 1;
        }
        FrameLayout parentLayout = (FrameLayout) tLineImageView.getParent();
        int parentWidth = parentLayout.getWidth();

        // Track width: parent width less 14 dp on each side, so ratio 0 maps to 14 dp from the
        // left edge.
        int maxWidth = parentWidth - PxDxUtil.dip2px(context, 14) * 2;

        // Example: parentWidth 1000 px, 14 dp = 42 px, so maxWidth = 916. With tLinePos 0.437 and
        // a 102 px T marker, tOffset = 400 - 72 + 42 = 370. With cLinePos 0.5 and a 105 px C
        // marker, cOffset = 458 - 33 + 42 = 467.
        double tOffset = maxWidth * tLinePos - (tLineImageView.getWidth() * 72f / 102) + PxDxUtil.dip2px(context, 14);
        double cOffset = maxWidth * cLinePos - (cLineImageView.getWidth() * 33f / 105) + PxDxUtil.dip2px(context, 14);

        if (tOffset < 0) {
            tOffset = 0;
        }
        // The T marker must leave room for both markers side by side; when clamped, tLinePos is
        // recomputed with the inverse of the offset formula.
        if (tOffset + tLineImageView.getWidth() + cLineImageView.getWidth() > parentWidth) {
            tOffset = parentWidth - tLineImageView.getWidth() - cLineImageView.getWidth();
            tLinePos = (tOffset + tLineImageView.getWidth() * 72f / 102 - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;
        }

        // Keeps the whole C marker inside the parent and recomputes cLinePos to match.
        if (cOffset + cLineImageView.getWidth() > parentWidth) {
            cOffset = parentWidth - cLineImageView.getWidth();
            cLinePos = (cOffset + cLineImageView.getWidth() * 33f / 105 - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;
        }
        // Applied last, so the no-overlap rule wins over the earlier T clamps. Continuing the
        // example, 370 > 467 - 102 = 365, so tOffset becomes 365 and tLinePos becomes (365 + 72 -
        // 42) / 916, about 0.431.
        if (tOffset > cOffset - tLineImageView.getWidth()) {
            tOffset = cOffset - tLineImageView.getWidth();
            tLinePos = (tOffset + tLineImageView.getWidth() * 72f / 102 - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;
        }

        tLineImageView.setTranslationX((float) tOffset);
        cLineImageView.setTranslationX((float) cOffset);
    }

    /**
     * Shows progress and starts the analysis with the current bitmaps. The dialog itself is shown
     * only in the callback, after the result has set the line positions and any server flip.
     */
    private void startSession() {
        if (listener != null) {
            listener.showProgressDialog();
        }

        ISessionResultEvent sessionResultEvent = new ISessionResultEvent() {
            @Override
            public void onResult(Session result) {
                sessionTask = null;
                if (listener != null) {
                    listener.dismissProgressDialog();
                }
                sessionResult = result;
                if (sessionResult != null) {
                    // Only positive server positions replace the current ones; 0 keeps the
                    // defaults.
                    if (sessionResult.gettLinePos() > 0) {
                        tLinePos = sessionResult.gettLinePos();
                    }
                    if (sessionResult.getcLinePos() > 0) {
                        cLinePos = sessionResult.getcLinePos();
                    }

                }
                if (result != null && result.isFlip()) {
                    swapBitmaps();
                }
                // Exceptions from show() are caught and printed so the marker placement and error
                // report below still run.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deferred through post so it runs after this callback returns;
                // updateLinePositions reads view widths, which come from layout.
                flipImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLinePositions();
                    }
                });
                // The error is reported while the dialog stays open, so the user can still cancel
                // or confirm.
                if (listener != null && sessionResult != null && !TextUtils.isEmpty(sessionResult.getErrMsg())) {
                    listener.saasAnalysisError(sessionResult.getErrMsg(), sessionResult.getErrNo());
                }
            }
        };
        // Blur value falls back to 0 when no coordinates data was set; the returned handle is what
        // stopSaasAnalysis cancels.
        sessionTask = sessionManager.createSession(clipBitmap, noMarginBitmap, cutMode, coordinatesData != null ? coordinatesData.getBlurValue() : 0, operation, coordinatesData, sessionResultEvent);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getFlipTv() {
        return flipTv;
    }

    public TextView getHintTv() {
        return hintTv;
    }

    public ImageView getLineImageView() {
        return lineImageView;
    }

    public ImageView gettLineImageView() {
        return tLineImageView;
    }

    public ImageView getcLineImageView() {
        return cLineImageView;
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public ImageView getConfirmImageView() {
        return confirmImageView;
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public View getContentView() {
        return contentView;
    }

    public ImageView getSampleView() {
        return sampleView;
    }

    public TextView getPaperFeedback() {
        return feedbackTv;
    }


    /**
     * Updates the view only once builder() has created sampleView, and 0 hides it. A non-zero id
     * also makes configView leave the sample alone instead of loading the server picture.
     */
    public void setSampleResId(int sampleResId) {
        this.sampleResId = sampleResId;
        if (sampleView != null) {
            if (sampleResId != 0) {
                sampleView.setImageResource(sampleResId);
                sampleView.setVisibility(View.VISIBLE);
            } else {
                sampleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null URL hides the view; otherwise Glide loads it with a white placeholder. Like
     * the resource id, a non-empty value keeps configView from replacing the sample.
     */
    public void setSampleResUrl(String sampleResUrl) {
        this.sampleResUrl = sampleResUrl;
        if (sampleView != null) {
            if (!TextUtils.isEmpty(sampleResUrl)) {
                Glide.with(context).load(sampleResUrl).placeholder(R.color.white).into(sampleView);
                sampleView.setVisibility(View.VISIBLE);
            } else {
                sampleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before show() and before any setter that touches dialog. It inflates the
     * layout, applies UiOption styling, and attaches the flip, drag, cancel and confirm handlers.
     * It then creates the Dialog with this view.
     */
    public PaperResultDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_paper_result_dialog, null);
        contentView = view;
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        flipImageView = (FlipImageView) view.findViewById(R.id.paper_image);
        lineImageView = (ImageView) view.findViewById(R.id.paper_line_image);
        tLineImageView = (ImageView) view.findViewById(R.id.paper_t_line_image);
        cLineImageView = (ImageView) view.findViewById(R.id.paper_c_line_image);
        titleTv = (TextView) view.findViewById(R.id.txt_title);
        flipTv = (TextView) view.findViewById(R.id.paper_flip_tv);
        flipLine = view.findViewById(R.id.paper_flip_line);
        hintTv = (TextView) view.findViewById(R.id.paper_hint_tv);
        backImageView = (ImageView) view.findViewById(R.id.paper_return_iv);
        confirmImageView = (ImageView) view.findViewById(R.id.paper_confirm_iv);
        backButton = (Button) view.findViewById(R.id.paper_return_bt);
        confirmButton = (Button) view.findViewById(R.id.paper_confirm_bt);
        poweredByImageView = (ImageView) view.findViewById(R.id.paper_powered_by_shecare_iv);
        sampleView = (ImageView) view.findViewById(R.id.paper_result_sample_iv);
        feedbackTv = (TextView) view.findViewById(R.id.paper_feedback);

        //动态设置视图属性
        final UiOption uiOption = config.getUiOption();
        // With no UiOption the layout's own texts, colours and images stay in place.
        if (uiOption != null) {
            titleTv.setText(uiOption.getTitleText());
            titleTv.setTextColor(uiOption.getTitleTextColor());

            flipTv.setText(uiOption.getFlipText());
            flipTv.setTextColor(uiOption.getFlipTextColor());
            flipLine.setBackgroundColor(uiOption.getFlipTextColor());

            hintTv.setText(uiOption.getHintText());
            hintTv.setTextColor(uiOption.getHintTextColor());
            feedbackTv.setTextColor(uiOption.getFeedbackTextColor());

            lineImageView.setImageResource(uiOption.getTagLineImageResId());
            tLineImageView.setImageResource(uiOption.gettLineResId());
            cLineImageView.setImageResource(uiOption.getcLineResId());

            backImageView.setImageResource(uiOption.getBackResId());
            confirmImageView.setImageResource(uiOption.getConfirmResId());
            // A sample URL takes precedence over a resource id. Whichever is used is stored in its
            // field, which later stops configView from overriding it.
            if (!TextUtils.isEmpty(uiOption.getSampleResUrl())) {
                sampleResUrl = uiOption.getSampleResUrl();
                Glide.with(context).load(sampleResUrl).placeholder(R.color.white).into(sampleView);
                sampleView.setVisibility(View.VISIBLE);
            } else if (uiOption.getSampleResId() != 0) {
                sampleResId = uiOption.getSampleResId();
                sampleView.setImageResource(sampleResId);
                sampleView.setVisibility(View.VISIBLE);
            }

            // Text buttons replace the icon buttons; both pairs are bound to the same cancel and
            // confirm handlers further down.
            if (uiOption.isVisibleBottomButton()) {
                backButton.setBackgroundResource(uiOption.getBackButtonBgResId());
                confirmButton.setBackgroundResource(uiOption.getConfirmButtonBgResId());
                backButton.setText(uiOption.getBackButtonText());
                confirmButton.setText(uiOption.getConfirmButtonText());
                backButton.setTextColor(uiOption.getBackButtonTextColor());
                confirmButton.setTextColor(uiOption.getConfirmButtonTextColor());

                backImageView.setVisibility(View.GONE);
                confirmImageView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        }

        // A user flip only toggles the image and the flipped flag here; the marker mirroring
        // happens in onFlipEnd once the animation finishes.
        flipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipImageView.toggleFlip(true);
                flipped = !flipped;

            }
        });


        flipImageView.setOnFlipListener(new FlipImageView.OnFlipListener() {
            @Override
            public void onFlipStart(FlipImageView view) {

            }

            @Override
            public void onFlipEnd(FlipImageView view) {

                // Mirrors both markers about the track centre and swaps their roles, using
                // oldTLinePos because tLinePos is overwritten first. Example: t = 0.431, c = 0.5
                // gives t = 0.5, c = 0.569.
                if (!sessionResult.isFlip()) {
                    // 翻转后T线与C线位置互换镜像
                    double oldTLinePos = tLinePos;
                    tLinePos = 1 - cLinePos;
                    cLinePos = 1 - oldTLinePos;
                    updateLinePositions();
                } else {
                    // The flip came from swapBitmaps, so the flag is cleared and the next user
                    // flip mirrors the markers normally.
                    sessionResult.setFlip(false);
                }
            }

            @Override
            public void onClick(FlipImageView view) {


            }
        });

        // tline拖动事件
        tLineImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates keep the delta independent of the marker moving under the
                // finger.
                final int rawX = (int) event.getRawX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tLineTouchX = rawX;
                        // Marker translation plus anchor minus 14 dp equals ratio times maxWidth,
                        // so the guide line sits at the marker's anchor.
                        lineImageView.setTranslationX(v.getTranslationX() + (v.getWidth() * 72f / 102) - PxDxUtil.dip2px(context, 14));
                        lineImageView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = rawX - tLineTouchX;
                        int tx = (int) (v.getTranslationX() + offsetX);
                        if (tx < 0) {
                            tx = 0;
                        }
                        int canChangeX = ((FrameLayout) v.getParent()).getWidth();
                        // Leaves room for the C marker to the right of T.
                        if (tx + v.getWidth() + cLineImageView.getWidth() > canChangeX) {
                            tx = canChangeX - v.getWidth() - cLineImageView.getWidth();
                        }
                        v.setTranslationX(tx);
                        lineImageView.setTranslationX(tx + (v.getWidth() * 72f / 102) - PxDxUtil.dip2px(context, 14));
                        // Pushes the C marker along so it never overlaps T.
                        if (cLineImageView.getTranslationX() < tx + v.getWidth()) {
                            cLineImageView.setTranslationX(tx + v.getWidth());
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        lineImageView.setVisibility(View.GONE);
                        FrameLayout parentLayout = (FrameLayout) tLineImageView.getParent();
                        int parentWidth = parentLayout.getWidth();
                        int maxWidth = parentWidth - PxDxUtil.dip2px(context, 14) * 2;
                        // Both ratios are recomputed with the inverse of updateLinePositions,
                        // because the drag may also have pushed the C marker.
                        tLinePos = (tLineImageView.getTranslationX() + (tLineImageView.getWidth() * 72f / 102) - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;
                        cLinePos = (cLineImageView.getTranslationX() + (cLineImageView.getWidth() * 33f / 105) - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;

                        // Stored as changed positions; confirm prefers these over the server
                        // positions whenever either is positive.
                        sessionResult.setChangedCLinePos(cLinePos);
                        sessionResult.setChangedTLinePos(tLinePos);
                        break;
                }
                tLineTouchX = rawX;
                // Returning true consumes ACTION_DOWN, so this view keeps receiving MOVE and UP.
                return true;
            }

        });

        // cline拖动事件
        cLineImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int rawX = (int) event.getRawX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cLineTouchX = rawX;
                        lineImageView.setTranslationX(v.getTranslationX() + (v.getWidth() * 33f / 105) - PxDxUtil.dip2px(context, 14));
                        lineImageView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = rawX - cLineTouchX;
                        int tx = (int) (v.getTranslationX() + offsetX);
                        // The C marker cannot move closer to the left edge than one T marker
                        // width, so T always fits on its left.
                        if (tx - tLineImageView.getWidth() < 0) {
                            tx = tLineImageView.getWidth();
                        }
                        int canChangeX = ((FrameLayout) v.getParent()).getWidth();
                        if (tx + v.getWidth() > canChangeX) {
                            tx = canChangeX - v.getWidth();
                        }
                        v.setTranslationX(tx);
                        lineImageView.setTranslationX(tx + (v.getWidth() * 33f / 105) - PxDxUtil.dip2px(context, 14));
                        // Pushes the T marker left so it stays fully left of C.
                        if (tx - tLineImageView.getWidth() < tLineImageView.getTranslationX()) {
                            tLineImageView.setTranslationX(tx - tLineImageView.getWidth());
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        lineImageView.setVisibility(View.GONE);
                        FrameLayout parentLayout = (FrameLayout) tLineImageView.getParent();
                        int parentWidth = parentLayout.getWidth();
                        int maxWidth = parentWidth - PxDxUtil.dip2px(context, 14) * 2;
                        tLinePos = (tLineImageView.getTranslationX() + (tLineImageView.getWidth() * 72f / 102) - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;
                        cLinePos = (cLineImageView.getTranslationX() + (cLineImageView.getWidth() * 33f / 105) - PxDxUtil.dip2px(context, 14)) * 1d / maxWidth;

                        sessionResult.setChangedCLinePos(cLinePos);
                        sessionResult.setChangedTLinePos(tLinePos);
                        break;
                }
                cLineTouchX = rawX;
                return true;
            }
        });

        // Dismisses first, then reports the session's paper id, or a random UUID if no session
        // result has arrived yet.
        view.findViewById(R.id.paper_return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    if (sessionResult != null) {
                        listener.cancel(sessionResult.getPaperId());
                    } else {
                        listener.cancel(UUID.randomUUID().toString());
                    }
                }
            }
        });
        view.findViewById(R.id.paper_return_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    if (sessionResult != null) {
                        listener.cancel(sessionResult.getPaperId());
                    } else {
                        listener.cancel(UUID.randomUUID().toString());
                    }
                }
            }
        });
        // Shared by the icon and text confirm buttons. It builds a PaperResult from the session
        // and the current marker ratios. If neither a flip nor a marker move happened it saves at
        // once; otherwise it first resubmits through updateSession.
        View.OnClickListener confirmClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    // Before the first result arrives the tap is ignored and the dialog stays
                    // open.
                    if (sessionResult == null) {
                        return;
                    }
                    // Disabled so a second tap cannot start another save or update.
                    v.setEnabled(false);
                    // Zero server positions are filled with the current ratios, which are then the
                    // defaults or the user's drag.
                    if (sessionResult.gettLinePos() == 0) {
                        sessionResult.settLinePos(tLinePos);
                    }
                    if (sessionResult.getcLinePos() == 0) {
                        sessionResult.setcLinePos(cLinePos);
                    }
                    sessionResult.setFlip(flipped);
                    // A user flip sets dirty 1 and copies the current ratios into the changed
                    // positions, which forces the update path. A marker move alone sets dirty 0.
                    if (flipped) {
                        sessionResult.setDirty(1);
                        sessionResult.setChangedCLinePos(cLinePos);
                        sessionResult.setChangedTLinePos(tLinePos);
                    } else if (sessionResult.getChangedTLinePos() > 0 || sessionResult.getChangedCLinePos() > 0) {
                        sessionResult.setDirty(0);
                    }
                    final PaperResult paperResult = new PaperResult();
                    paperResult.setPaperId(sessionResult.getPaperId());
                    paperResult.setPaperTime(sessionResult.getPaperTime());
                    // Changed positions win over the server positions when either is positive.
                    if (sessionResult.getChangedTLinePos() > 0 || sessionResult.getChangedCLinePos() > 0) {
                        paperResult.settLinePos(sessionResult.getChangedTLinePos());
                        paperResult.setcLinePos(sessionResult.getChangedCLinePos());
                    } else {
                        paperResult.settLinePos(sessionResult.gettLinePos());
                        paperResult.setcLinePos(sessionResult.getcLinePos());
                    }
                    // Without a UiOption the lines take the default UiOption width.
                    final float tcLineWidth = uiOption != null ? uiOption.getTcLineWidth() : context.getResources().getDimension(R.dimen.dp_2);
                    // Existing bounds keep their width and are recentred on the current ratio.
                    // Example: left 0.42, right 0.44, tLinePos 0.45 gives 0.44 and 0.46.
                    if (sessionResult.getLhTlineLeft() > 0 || sessionResult.getLhTlineRight() > 0) {
                        double boundsWidth = sessionResult.getLhTlineRight() - sessionResult.getLhTlineLeft();
                        sessionResult.setLhTlineLeft(tLinePos - boundsWidth / 2);
                        sessionResult.setLhTlineRight(tLinePos + boundsWidth / 2);
                    } else {
                        // With no bounds, the width is tcLineWidth in pixels as a ratio of
                        // maxWidth. Example: 6 px over 916 gives a half width of about 0.0033, so
                        // tLinePos 0.431 gives about 0.4277 to 0.4343.
                        FrameLayout parentLayout = (FrameLayout) tLineImageView.getParent();
                        int parentWidth = parentLayout.getWidth();
                        int maxWidth = parentWidth - PxDxUtil.dip2px(context, 14) * 2;
                        sessionResult.setLhTlineLeft(tLinePos - tcLineWidth / maxWidth / 2);
                        sessionResult.setLhTlineRight(tLinePos + tcLineWidth / maxWidth / 2);
                    }
                    if (sessionResult.getLhClineLeft() > 0 || sessionResult.getLhClineRight() > 0) {
                        double boundsWidth = sessionResult.getLhClineRight() - sessionResult.getLhClineLeft();
                        sessionResult.setLhClineLeft(cLinePos - boundsWidth / 2);
                        sessionResult.setLhClineRight(cLinePos + boundsWidth / 2);
                    } else {
                        FrameLayout parentLayout = (FrameLayout) tLineImageView.getParent();
                        int parentWidth = parentLayout.getWidth();
                        int maxWidth = parentWidth - PxDxUtil.dip2px(context, 14) * 2;
                        sessionResult.setLhClineLeft(cLinePos - tcLineWidth / maxWidth / 2);
                        sessionResult.setLhClineRight(cLinePos + tcLineWidth / maxWidth / 2);
                    }

                    paperResult.setTlineLeft(sessionResult.getLhTlineLeft());
                    paperResult.setTlineRight(sessionResult.getLhTlineRight());
                    paperResult.setClineLeft(sessionResult.getLhClineLeft());
                    paperResult.setClineRight(sessionResult.getLhClineRight());
                    paperResult.setPaperValue(sessionResult.getPaperValue());
                    paperResult.setPaperType(sessionResult.getPaperType());
                    paperResult.setRatioValue(sessionResult.getRatioValue());
                    paperResult.setErrNo(sessionResult.getErrNo());
                    paperResult.setErrMsg(sessionResult.getErrMsg());
                    paperResult.setFlip(sessionResult.isFlip());
                    paperResult.setBarcode(sessionResult.getBarcode());
                    paperResult.setBarcodeInfo(sessionResult.getBarcodeInfo());
                    // After a user flip the result carries the other face of the flip view and a
                    // rotated copy of noMarginBitmap.
                    if (flipped) {
                        paperResult.setPaperBitmap(flippedBitmap);
                        paperResult.setNoMarginBitmap(noMarginBitmap != null ? ImageUtil.rotateBitmapByDegree(noMarginBitmap, -180) : null);
                    } else {
                        paperResult.setPaperBitmap(clipBitmap);
                        paperResult.setNoMarginBitmap(noMarginBitmap);
                    }
                    if (sessionResult.getChangedTLinePos() > 0 || sessionResult.getChangedCLinePos() > 0) {
                        paperResult.setChangeTcLine(true);
                    } else {
                        paperResult.setChangeTcLine(false);
                    }
                    // Neither a user flip nor a marker move happened, so the server result is
                    // saved as it stands.
                    if (!flipped && sessionResult.getChangedTLinePos() <= 0 && sessionResult.getChangedCLinePos() <= 0) {
                        //如果无翻转变更 且 无TC线位置变更 则直接返回结果
                        dialog.dismiss();
                        if (listener != null) {
                            listener.save(paperResult);
                        }
                    } else {
                        if (listener != null) {
                            listener.showProgressDialog();
                        }
                        // -1 marks the value as pending; it stays -1 in paperResult if the update
                        // callback receives null.
                        sessionResult.setPaperValue(-1);
                        paperResult.setPaperValue(-1.0);
                        updateTask = sessionManager.updateSession(new ISessionResultEvent() {
                            @Override
                            public void onResult(Session updatedSession) {
                                updateTask = null;
                                if (listener != null) {
                                    listener.dismissProgressDialog();
                                }
                                // The update callback closes the dialog and copies the recomputed
                                // fields. It reports any error and then always saves.
                                dialog.dismiss();
                                if (updatedSession != null) {
                                    paperResult.setErrNo(updatedSession.getErrNo());
                                    paperResult.setErrMsg(updatedSession.getErrMsg());
                                    paperResult.setPaperType(updatedSession.getPaperType());
                                    paperResult.setPaperValue(updatedSession.getPaperValue());
                                    paperResult.setRatioValue(updatedSession.getRatioValue());
                                }
                                if (listener != null) {
                                    if (!TextUtils.isEmpty(paperResult.getErrMsg())) {
                                        listener.saasAnalysisError(paperResult.getErrMsg(), paperResult.getErrNo());
                                    }
                                    listener.save(paperResult);
                                }
                            }
                        });
                    }
                } else {
                    // Without a listener, confirm only closes the dialog.
                    dialog.dismiss();
                }
            }
        };
        view.findViewById(R.id.paper_confirm_iv).setOnClickListener(confirmClickListener);
        view.findViewById(R.id.paper_confirm_bt).setOnClickListener(confirmClickListener);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        // Anchored bottom-left with zero offsets, so it sits flush at the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Cancels a pending updateSession; does nothing when none is running or it has already called
     * back.
     */
    public void stopUpdateSaaSAnalysis() {
        if (updateTask != null) {
            updateTask.onCancelSaaS();
        }
    }

    /**
     * Works only after builder(), because the dialog is created there.
     */
    public PaperResultDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public PaperResultDialog setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public PaperResultDialog setOnPaperResultListener(PaperResultListener listener) {
        this.listener = listener;
        return this;
    }

    public PaperResultDialog setClipBitmap(Bitmap clipBitmap) {
        this.clipBitmap = clipBitmap;
        return this;
    }

    public PaperResultDialog setOriginSquareBitmap(Bitmap originSquareBitmap) {
        this.originSquareBitmap = originSquareBitmap;
        return this;
    }

    public PaperResultDialog setPaperCoordinatesData(PaperCoordinatesData coordinates) {
        this.coordinatesData = coordinates;
        return this;
    }


    /**
     * Cancels a pending createSession; updateTask is left untouched.
     */
    public void stopSaasAnalysis() {
        if (sessionTask != null) {
            sessionTask.onCancelSaaS();
        }
    }


    /**
     * Applies the SaaS configuration to three optional views: the powered-by image, the sample
     * image and the feedback link. For each, a missing section or enabled 0 hides the view. A
     * sample chosen through UiOption or the setters is never replaced.
     */
    public void configView(final SaasConfigResp.SaasConfig saasConfig) {
        if (saasConfig != null && saasConfig.getPaperPowerByShacre() != null) {
            if (saasConfig.getPaperPowerByShacre().getEnabled() == 0) {
                poweredByImageView.setVisibility(View.GONE);
            } else {
                poweredByImageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(saasConfig.getPaperPowerByShacre().getPic()).into(poweredByImageView);
                // The image opens the link only for type "url" with a non-empty link; otherwise
                // the click listener is cleared.
                if (TextUtils.equals(saasConfig.getPaperPowerByShacre().getType(), "url") && !TextUtils.isEmpty(saasConfig.getPaperPowerByShacre().getLink())) {
                    poweredByImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ThirdAppUtils.handleShop(context, saasConfig.getPaperPowerByShacre().getLink());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    poweredByImageView.setOnClickListener(null);
                }
            }

        } else {
            // Without config the image is hidden and reset to the bundled picture.
            poweredByImageView.setVisibility(View.GONE);
            poweredByImageView.setImageResource(R.drawable.pic_powered_by_shecare);
        }

        // Runs only when no sample URL or resource id was chosen locally.
        if (TextUtils.isEmpty(sampleResUrl) && sampleResId == 0) {
            if (saasConfig != null && saasConfig.getSample() != null) {
                if (saasConfig.getSample().getEnabled() == 0) {
                    sampleView.setVisibility(View.GONE);
                } else {
                    sampleView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(saasConfig.getSample().getPic()).into(sampleView);
                }

            } else {
                sampleView.setVisibility(View.GONE);
            }
        }

        if (saasConfig != null && saasConfig.getFeedback() != null) {
            if (saasConfig.getFeedback().getEnable() == 0) {
                feedbackTv.setVisibility(View.GONE);
            } else {
                // Language comes from UiOption, or is "zh" when there is none; an empty UiOption
                // language falls back to the device locale. Example: "fr" selects getFr(), while
                // an unlisted code such as "pt" falls back to getZh().
                String language = Locale.CHINESE.getLanguage();
                if (config.getUiOption() != null) {
                    language = config.getUiOption().getLanguage();
                }
                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                final SaasConfigResp.FeedbackConfigInfo feedbackInfo;
                if (TextUtils.equals(language, "zh")) {
                    feedbackInfo = saasConfig.getFeedback().getZh();

                } else if (TextUtils.equals(language, "en")) {
                    feedbackInfo = saasConfig.getFeedback().getEn();

                } else if (TextUtils.equals(language, "de")) {
                    feedbackInfo = saasConfig.getFeedback().getDe();

                } else if (TextUtils.equals(language, "es")) {
                    feedbackInfo = saasConfig.getFeedback().getEs();

                } else if (TextUtils.equals(language, "fr")) {
                    feedbackInfo = saasConfig.getFeedback().getFr();
                } else if (TextUtils.equals(language, "it")) {
                    feedbackInfo = saasConfig.getFeedback().getIt();
                } else if (TextUtils.equals(language, "ja")) {
                    feedbackInfo = saasConfig.getFeedback().getJa();
                } else if (TextUtils.equals(language, "ko")) {
                    feedbackInfo = saasConfig.getFeedback().getKo();
                } else {
                    feedbackInfo = saasConfig.getFeedback().getZh();
                }
                if (feedbackInfo == null || TextUtils.isEmpty(feedbackInfo.getInfo())) {
                    feedbackTv.setVisibility(View.GONE);
                } else {
                    // The text is wrapped in u tags so Html.fromHtml renders it underlined.
                    feedbackTv.setText(Html.fromHtml("<u>" + feedbackInfo.getInfo() + "</u>"));
                    feedbackTv.setVisibility(View.VISIBLE);
                    feedbackTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The buttons are wired only when a UiOption exists. The negative one
                            // reports the config's errCode and the positive one its rightCode,
                            // both with the session's paper id, time and type.
                            MessageDialog messageDialog = new MessageDialog(context).builder();
                            messageDialog.setMsg(feedbackInfo.getDetail());
                            final UiOption uiOption = config.getUiOption();
                            if (uiOption != null) {
                                messageDialog.setNegativeButton(uiOption.getFeedbackTextColor(), "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.feedback(sessionResult.getPaperId(), sessionResult.getPaperTime(), sessionResult.getPaperType(), saasConfig.getFeedback().getErrCode());
                                        }
                                    }
                                });
                                messageDialog.setPositiveButton(uiOption.getFeedbackTextColor(), "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.feedback(sessionResult.getPaperId(), sessionResult.getPaperTime(), sessionResult.getPaperType(), saasConfig.getFeedback().getRightCode());
                                        }
                                    }
                                });
                            }
                            messageDialog.show();
                        }
                    });
                }
            }
        } else {
            feedbackTv.setVisibility(View.GONE);
        }

    }

    /**
     * Needs builder() and setClipBitmap() first. It builds the flip faces and schedules a first
     * marker placement, then starts the session whose callback shows the dialog.
     */
    public PaperResultDialog show() {
        setupFlipDrawables();
        flipImageView.post(new Runnable() {
            @Override
            public void run() {

                updateLinePositions();
            }
        });
        startSession();
        return this;
    }

    /**
     * Dismisses only when the dialog exists and is showing, so repeated calls are harmless.
     */
    public void dissmiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * False before builder() has created the dialog.
     */
    public boolean showing() {
        if (this.dialog != null && this.dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Stored in cutMode and passed to createSession.
     */
    public PaperResultDialog setIsCut(int isCut) {
        this.cutMode = isCut;
        return this;
    }

    /**
     * Stored and passed as operation to createSession.
     */
    public PaperResultDialog setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    /**
     * Adds nothing to PaperResultListener; setOnPaperResultListener takes either type.
     */
    public interface OnPaperResultListener extends PaperResultListener {
    }

    // 识别结果回调
    public interface PaperResultListener {

        /**
         * Called before createSession and before updateSession; each callback calls
         * dismissProgressDialog when it returns.
         */
        void showProgressDialog();

        void dismissProgressDialog();

        /**
         * Receives the session's paper id, or a random UUID if cancel came before any result.
         */
        void cancel(String paperId);

        /**
         * Called once per successful confirm, either directly or after updateSession returns, and
         * even when an error was reported just before.
         */
        void save(PaperResult result);

        /**
         * Called when the first result or the update result carries a non-empty error message.
         */
        void saasAnalysisError(String errMsg, int errNo);

        /**
         * Called from the feedback message dialog with the session's paper data and the config's
         * errCode or rightCode.
         */
        void feedback(String paperId, String paperTime, int paperType, int feedbackCode);
    }
}
