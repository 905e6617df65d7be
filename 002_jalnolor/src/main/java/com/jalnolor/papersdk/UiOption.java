package com.jalnolor.papersdk;

import android.content.Context;

import java.io.Serializable;

/**
 * Result Dialog Ui
 */

public class UiOption {

    /**
     * Fields are public and also have setters, so an option can still be changed after build(),
     * and anything holding the same instance sees the change.
     */
    public String titleText;
    public int titleTextColor;

    public int tLineResId;
    public int cLineResId;

    public String flipText;
    public int flipTextColor;

    public String hintText;
    public int hintTextColor;

    public int backResId;
    public int confirmResId;

    /**
     * 是否显示底部大按钮
     */
    public boolean visibleBottomButton;
    /**
     * 大底部的2个按钮
     */
    public int backButtonBgResId;
    public int confirmButtonBgResId;
    public String backButtonText;
    public String confirmButtonText;
    public int confirmButtonTextColor;
    public int backButtonTextColor;
    /**
     * 中心图的线
     */
    public int tagLineImageResId;
    public float tcLineWidth;

    public int sampleResId;
    public String sampleResUrl;

    /**
     * 关于文字提示的颜色
     */
    public int feedbackTextColor;

    public String language;

    /**
     * Copies every value out of the builder when constructed, so later builder changes do not
     * reach this object, and one builder can produce several independent options. A null builder
     * throws NullPointerException on the first read.
     */
    public UiOption(Builder builder) {
        this.titleText = Builder.getTitleText2(builder);
        this.titleTextColor = Builder.getTitleTextColor2(builder);
        this.tagLineImageResId = Builder.getTagLineImageResId2(builder);

        this.tLineResId = Builder.gettLineResId2(builder);
        this.cLineResId = Builder.getcLineResId2(builder);
        this.flipText = Builder.getFlipText2(builder);
        this.flipTextColor = Builder.getFlipTextColor2(builder);
        this.hintText = Builder.getHintText2(builder);
        this.hintTextColor = Builder.getHintTextColor2(builder);
        this.backResId = Builder.getBackResId2(builder);
        this.confirmResId = Builder.getConfirmResId2(builder);
        this.tcLineWidth = Builder.getTcLineWidth2(builder);

        this.backButtonBgResId = Builder.getBackButtonBgResId2(builder);
        this.confirmButtonBgResId = Builder.getConfirmButtonBgResId2(builder);
        this.backButtonText = Builder.getBackButtonText2(builder);
        this.confirmButtonText = Builder.getConfirmButtonText2(builder);
        this.backButtonTextColor = Builder.getBackButtonTextColor2(builder);
        this.confirmButtonTextColor = Builder.getConfirmButtonTextColor2(builder);

        this.visibleBottomButton = Builder.isVisibleBottomButton2(builder);

        this.sampleResId = Builder.getSampleResId2(builder);
        this.sampleResUrl = Builder.getSampleResUrl2(builder);

        this.feedbackTextColor = Builder.getFeedbackTextColor2(builder);

        this.language = Builder.getLanguage2(builder);
    }

    /**
     * Holds only strings and primitive values, so serializing it keeps every option. UiOption
     * itself does not implement Serializable, so the builder is the form to pass where
     * serialization is needed.
     */
    public static class Builder implements Serializable {
        public String titleText;
        public int titleTextColor;

        public int tagLineImageResId;
        public int tLineResId;
        public int cLineResId;

        public String flipText;
        public int flipTextColor;

        public String hintText;
        public int hintTextColor;

        public int backResId;
        public int confirmResId;

        public float tcLineWidth;

        public int backButtonBgResId;
        public int confirmButtonBgResId;
        public String backButtonText;
        public int backButtonTextColor;
        public String confirmButtonText;
        public int confirmButtonTextColor;

        // 默认关闭 ，底部的按钮
        public boolean visibleBottomButton;

        public int sampleResId;
        public String sampleResUrl;

        public int feedbackTextColor;

        public String language;

        /**
         * 使用SDK保存的context初始化默认值
         */
        public Builder() {
            // The no-argument form reads its defaults through the context held by SdkContext, so
            // that context has to be set before this runs. The Builder(Context) form avoids that
            // dependency.
            SdkContext sdkContext = SdkContext.getInstance();
            Context context = sdkContext.getContext();
            applyDefaults(context);
        }

        public Builder(Context context) {
            applyDefaults(context);
        }

        /**
         * Strings and colors are resolved here, once, against the given context's current
         * configuration. The language field does not influence them, and a later locale change
         * does not refresh a builder that already exists.
         */
        private void applyDefaults(Context context) {
            //title
            titleText = context.getString(R.string.paper_result_dialog_title);
            // Color fields receive resolved color values, not resource ids, while the ResId fields
            // hold drawable ids. Passing one kind to the other's setter compiles but shows the
            // wrong thing.
            titleTextColor = context.getResources().getColor(R.color.color_444444);
            tagLineImageResId = R.drawable.paper_line;
            //result color
            tLineResId = R.drawable.test_paper_t_line;
            cLineResId = R.drawable.test_paper_c_line;
            //flip
            flipText = context.getString(R.string.paper_result_dialog_flip);
            flipTextColor = context.getResources().getColor(R.color.color_67A3FF);
            //hint
            hintText = context.getString(R.string.paper_result_dialog_hit);
            hintTextColor = context.getResources().getColor(R.color.color_444444);
            //operator
            backResId = R.drawable.test_paper_return;
            confirmResId = R.drawable.test_paper_confirm;
            // getDimension returns pixels scaled by screen density, so tcLineWidth is a pixel
            // width rather than dp. For example, a 2dp dimension on a density 3.0 screen gives
            // 6.0f. Values passed to tcLineWidth(float) should be pixels as well.
            tcLineWidth = context.getResources().getDimension(R.dimen.dp_2);
            //button
            backButtonBgResId = R.drawable.paper_button_drawable;
            confirmButtonBgResId = R.drawable.paper_button_drawable;
            backButtonText = context.getString(R.string.paper_result_back);
            confirmButtonText = context.getString(R.string.paper_result_confirm);
            backButtonTextColor = context.getResources().getColor(R.color.color_444444);
            confirmButtonTextColor = context.getResources().getColor(R.color.color_444444);
            //bottom button
            visibleBottomButton = false;
            // 0 is never a valid Android resource id, so 0 here together with a null URL means no
            // sample image is configured.
            sampleResId = 0;
            sampleResUrl = null;
            feedbackTextColor = context.getResources().getColor(R.color.color_67A3FF);
            // null leaves the language unset unless language(String) is called.
            language = null;
        }

        /**
         * Setters store any value without checks, including null text and 0 ids, and return the
         * builder for chaining.
         */
        public Builder titleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder tagLineImageResId(int tagLineImageResId) {
            this.tagLineImageResId = tagLineImageResId;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder tLineResId(int tLineResId) {
            this.tLineResId = tLineResId;
            return this;
        }

        public Builder cLineResId(int cLineResId) {
            this.cLineResId = cLineResId;
            return this;
        }

        public Builder flipText(String flipText) {
            this.flipText = flipText;
            return this;
        }

        public Builder flipTextColor(int flipTextColor) {
            this.flipTextColor = flipTextColor;
            return this;
        }

        public Builder hintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder hintTextColor(int hintTextColor) {
            this.hintTextColor = hintTextColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder confirmResId(int confirmResId) {
            this.confirmResId = confirmResId;
            return this;
        }

        public Builder tcLineWidth(float tcLineWidth) {
            this.tcLineWidth = tcLineWidth;
            return this;
        }

        public Builder backButtonBgResId(int backButtonBgResId) {
            this.backButtonBgResId = backButtonBgResId;
            return this;
        }

        public Builder backButtonText(String backButtonText) {
            this.backButtonText = backButtonText;
            return this;
        }

        public Builder confirmButtonBgResId(int confirmButtonBgResId) {
            this.confirmButtonBgResId = confirmButtonBgResId;
            return this;
        }

        public Builder confirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
            return this;
        }

        public Builder confirmButtonTextColor(int confirmButtonTextColor) {
            this.confirmButtonTextColor = confirmButtonTextColor;
            return this;
        }

        public Builder backButtonTextColor(int backButtonTextColor) {
            this.backButtonTextColor = backButtonTextColor;
            return this;
        }

        public Builder visibleBottomButton(boolean visibleBottomButton) {
            this.visibleBottomButton = visibleBottomButton;
            return this;
        }

        public Builder sampleResId(int sampleResId) {
            this.sampleResId = sampleResId;
            return this;
        }

        public Builder sampleResUrl(String sampleResUrl) {
            this.sampleResUrl = sampleResUrl;
            return this;
        }

        public Builder feedbackTextColor(int feedbackTextColor) {
            this.feedbackTextColor = feedbackTextColor;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        /**
         * Each call creates a new UiOption from the builder's current values.
         */
        public UiOption build() {
            return new UiOption(this);
        }

        /**
         * These static readers return the builder's fields unchanged. The UiOption constructor
         * reads every option through them, so a new option needs a field, a setter, a reader and a
         * line in that constructor.
         */
        public static String getTitleText2(Builder builder) {
            return builder.titleText;
        }

        public static int getTitleTextColor2(Builder builder) {
            return builder.titleTextColor;
        }

        public static int getTagLineImageResId2(Builder builder) {
            return builder.tagLineImageResId;
        }

        public static int gettLineResId2(Builder builder) {
            return builder.tLineResId;
        }

        public static int getcLineResId2(Builder builder) {
            return builder.cLineResId;
        }

        public static String getFlipText2(Builder builder) {
            return builder.flipText;
        }

        public static int getFlipTextColor2(Builder builder) {
            return builder.flipTextColor;
        }

        public static String getHintText2(Builder builder) {
            return builder.hintText;
        }

        public static int getHintTextColor2(Builder builder) {
            return builder.hintTextColor;
        }

        public static int getBackResId2(Builder builder) {
            return builder.backResId;
        }

        public static int getConfirmResId2(Builder builder) {
            return builder.confirmResId;
        }

        public static float getTcLineWidth2(Builder builder) {
            return builder.tcLineWidth;
        }

        public static int getBackButtonBgResId2(Builder builder) {
            return builder.backButtonBgResId;
        }

        public static int getConfirmButtonBgResId2(Builder builder) {
            return builder.confirmButtonBgResId;
        }

        public static String getBackButtonText2(Builder builder) {
            return builder.backButtonText;
        }

        public static String getConfirmButtonText2(Builder builder) {
            return builder.confirmButtonText;
        }

        public static int getBackButtonTextColor2(Builder builder) {
            return builder.backButtonTextColor;
        }

        public static int getConfirmButtonTextColor2(Builder builder) {
            return builder.confirmButtonTextColor;
        }

        public static boolean isVisibleBottomButton2(Builder builder) {
            return builder.visibleBottomButton;
        }

        public static int getSampleResId2(Builder builder) {
            return builder.sampleResId;
        }

        public static String getSampleResUrl2(Builder builder) {
            return builder.sampleResUrl;
        }

        public static int getFeedbackTextColor2(Builder builder) {
            return builder.feedbackTextColor;
        }

        public static String getLanguage2(Builder builder) {
            return builder.language;
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int gettLineResId() {
        return tLineResId;
    }

    public void settLineResId(int tLineResId) {
        this.tLineResId = tLineResId;
    }

    public int getcLineResId() {
        return cLineResId;
    }

    public void setcLineResId(int cLineResId) {
        this.cLineResId = cLineResId;
    }

    public String getFlipText() {
        return flipText;
    }

    public void setFlipText(String flipText) {
        this.flipText = flipText;
    }

    public int getFlipTextColor() {
        return flipTextColor;
    }

    public void setFlipTextColor(int flipTextColor) {
        this.flipTextColor = flipTextColor;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public int getBackResId() {
        return backResId;
    }

    public void setBackResId(int backResId) {
        this.backResId = backResId;
    }

    public int getConfirmResId() {
        return confirmResId;
    }

    public void setConfirmResId(int confirmResId) {
        this.confirmResId = confirmResId;
    }

    public int getTagLineImageResId() {
        return tagLineImageResId;
    }

    public void setTagLineImageResId(int tagLineImageResId) {
        this.tagLineImageResId = tagLineImageResId;
    }

    public float getTcLineWidth() {
        return tcLineWidth;
    }

    public void setTcLineWidth(float tcLineWidth) {
        this.tcLineWidth = tcLineWidth;
    }

    public int getBackButtonBgResId() {
        return backButtonBgResId;
    }

    public void setBackButtonBgResId(int backButtonBgResId) {
        this.backButtonBgResId = backButtonBgResId;
    }

    public int getConfirmButtonBgResId() {
        return confirmButtonBgResId;
    }

    public void setConfirmButtonBgResId(int confirmButtonBgResId) {
        this.confirmButtonBgResId = confirmButtonBgResId;
    }

    public String getBackButtonText() {
        return backButtonText;
    }

    public void setBackButtonText(String backButtonText) {
        this.backButtonText = backButtonText;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public boolean isVisibleBottomButton() {
        return visibleBottomButton;
    }

    public void setVisibleBottomButton(boolean visibleBottomButton) {
        this.visibleBottomButton = visibleBottomButton;
    }

    public int getBackButtonTextColor() {
        return backButtonTextColor;
    }

    public void setBackButtonTextColor(int backButtonTextColor) {
        this.backButtonTextColor = backButtonTextColor;
    }

    public int getConfirmButtonTextColor() {
        return confirmButtonTextColor;
    }

    public void setConfirmButtonTextColor(int confirmButtonTextColor) {
        this.confirmButtonTextColor = confirmButtonTextColor;
    }

    public int getSampleResId() {
        return sampleResId;
    }

    public void setSampleResId(int sampleResId) {
        this.sampleResId = sampleResId;
    }

    public String getSampleResUrl() {
        return sampleResUrl;
    }

    public void setSampleResUrl(String sampleResUrl) {
        this.sampleResUrl = sampleResUrl;
    }

    public int getFeedbackTextColor() {
        return feedbackTextColor;
    }

    public void setFeedbackTextColor(int feedbackTextColor) {
        this.feedbackTextColor = feedbackTextColor;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
