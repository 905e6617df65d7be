/*
 * Collects display options: texts, resolved text colors, drawable resource ids, a line width in
 * pixels, a bottom-button flag, an optional sample image (id or URL) and a language. The nested
 * Builder fills every field with defaults from app resources when it is constructed, through a
 * passed Context or the one ScApp holds. Chained setters then override single values, and build()
 * copies them all into a new UiOption. Setters on UiOption change only that option, and the static
 * readers on Builder read the builder, so the two sets of values can drift apart after build().
 */
package com.jalnolor.papersdk;

import android.content.Context;

import java.io.Serializable;

/**
 * Has no defaults of its own: each starting value comes from the Builder given to the only
 * constructor, and the setters below then change single fields with no checks or range limits.
 */
public class UiOption {
    /**
     * Each default named in these field comments is assigned in Builder.init, not here; this class
     * only receives those values through its constructor.
     */
    private String titleText;                                       //标题文字内容
    /**
     * Holds a resolved ARGB color value, as Resources.getColor returns for the default, not an
     * R.color resource id; the same holds for every field named with TextColor.
     */
    private int titleTextColor;                                     //标题文字颜色
    /**
     * 中心图的线
     */
    private int tagLineImageResId;                                  //线图，默认是 paper_line，可不传

    /**
     * Drawable fields such as this one hold R.drawable ids as plain ints, and nothing checks that
     * the id exists.
     */
    private int tLineResId;                                         //T线图资源id
    private int cLineResId;                                         //C线图资源id
    private String flipText;                                        //翻转文字内容
    private int flipTextColor;                                      //翻转文字颜色
    private String hintText;                                        //铺满样图文字内容
    private int hintTextColor;                                      //铺满样图文字颜色
    private int backResId;                                          //未识别弹窗 图片资源id，默认是 test_paper_return
    private int confirmResId;                                       //铺满样图弹窗 图片资源id，默认是 test_paper_confirm
    /**
     * Measured in pixels, because the default comes from Resources.getDimension; this class does
     * not convert a dp value stored here.
     */
    private float tcLineWidth;                                      //铺满样图弹窗 T 线和 C 线的宽度
    /**
     * 大底部的2个按钮
     */
    private int backButtonBgResId;                                  //重新测试按钮的背景
    private int confirmButtonBgResId;                               //铺满样图弹窗 确认按钮的背景
    private String backButtonText;                                  //重新测试按钮 文字内容
    private String confirmButtonText;                               //铺满样图弹窗 确认按钮 文字内容
    private int backButtonTextColor;                                //重新测试按钮 文字颜色
    private int confirmButtonTextColor;                             //铺满样图弹窗 确认按钮 文字颜色
    /**
     * 是否显示底部大按钮
     */
    private boolean visibleBottomButton;                            //显示底部的按钮，默认是不显示
    /**
     * 0 stands for no sample drawable, since Android never issues 0 as a resource id; the builder
     * pairs it with a null sampleResUrl, so both start empty.
     */
    private int sampleResId;                                        //铺满样图图片
    private String sampleResUrl;                                    //铺满样图 url
    /**
     * 关于文字提示的颜色
     */
    private int feedbackTextColor;                                  //反馈文字颜色
    /**
     * null unless the builder's language(String) set a value; no default is read from the context.
     */
    private String language;                                        //语言

    /**
     * Copies every builder field once, so later builder calls do not reach this object, and one
     * builder can produce several independent options. A field added to both classes but not
     * copied here keeps the Java default of 0, null or false. A null builder throws
     * NullPointerException on the first read.
     */
    public UiOption(Builder builder) {
        // String references are shared between builder and option, and as String is immutable
        // neither object can change the other's text through them.
        this.titleText = builder.titleText;
        this.titleTextColor = builder.titleTextColor;
        this.tagLineImageResId = builder.tagLineImageResId;

        this.tLineResId = builder.tLineResId;
        this.cLineResId = builder.cLineResId;
        this.flipText = builder.flipText;
        this.flipTextColor = builder.flipTextColor;
        this.hintText = builder.hintText;
        this.hintTextColor = builder.hintTextColor;
        this.backResId = builder.backResId;
        this.confirmResId = builder.confirmResId;
        // A float copy, so a fractional pixel width from getDimension, such as 3.5f, survives.
        this.tcLineWidth = builder.tcLineWidth;
        this.backButtonBgResId = builder.backButtonBgResId;
        this.confirmButtonBgResId = builder.confirmButtonBgResId;
        this.backButtonText = builder.backButtonText;
        this.confirmButtonText = builder.confirmButtonText;
        this.backButtonTextColor = builder.backButtonTextColor;
        this.confirmButtonTextColor = builder.confirmButtonTextColor;
        // false unless visibleBottomButton(true) was called on the builder before build().
        this.visibleBottomButton = builder.visibleBottomButton;
        this.sampleResId = builder.sampleResId;
        this.sampleResUrl = builder.sampleResUrl;
        this.feedbackTextColor = builder.feedbackTextColor;
        // Copied last and may be null, the builder's default.
        this.language = builder.language;
    }

    public String getTitleText() {
        return this.titleText;
    }

    /**
     * Setters change only this option; the builder that made it, other options built from it and
     * the Builder's static readers keep the old value.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getTitleTextColor() {
        return this.titleTextColor;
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

    /**
     * Expects pixels, the unit of the builder's default from getDimension.
     */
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

    /**
     * false is the builder default; this flips the value on this built option only.
     */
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

    /**
     * Passing 0 puts the option back to having no sample drawable id.
     */
    public void setSampleResId(int sampleResId) {
        this.sampleResId = sampleResId;
    }

    public String getSampleResUrl() {
        return sampleResUrl;
    }

    /**
     * Accepts any string or null with no URL format check, and leaves sampleResId as it is, so
     * both can be set at once.
     */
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

    /**
     * Stores the string as given, null included; nothing checks it against a list of languages.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 建造者模式
     * Holds only strings and primitive values, so serializing it keeps every option. UiOption
     * itself does not implement Serializable, so the builder is the form to pass where
     * serialization is needed.
     */
    public static class Builder implements Serializable {
        /**
         * Mirrors UiOption's fields one to one under the same names. A new option needs a field
         * here, a matching field and copy line in UiOption's constructor, and a default in init
         * and applyDefaults, or it stays 0, null or false.
         */
        private String titleText;                                            //标题文字内容
        private int titleTextColor;                                          //标题文字颜色
        private int tagLineImageResId;                                       //线图，默认是 paper_line，可不传

        private int tLineResId;                                              //T线图资源id
        private int cLineResId;                                              //C线图资源id
        private String flipText;                                             //翻转文字内容
        private int flipTextColor;                                           //翻转文字颜色
        private String hintText;                                             //铺满样图文字内容
        private int hintTextColor;                                           //铺满样图文字颜色
        private int backResId;                                               //未识别弹窗 图片资源id，默认是 test_paper_return
        private int confirmResId;                                            //铺满样图弹窗 图片资源id，默认是 test_paper_confirm
        private float tcLineWidth;                                           //铺满样图弹窗 T 线和 C 线的宽度
        private int backButtonBgResId;                                       //重新测试按钮的背景
        private int confirmButtonBgResId;                                    //铺满样图弹窗 确认按钮的背景
        private String backButtonText;                                       //重新测试按钮 文字内容
        private String confirmButtonText;                                    //铺满样图弹窗 确认按钮 文字内容
        private int backButtonTextColor;                                     //重新测试按钮 文字颜色
        private int confirmButtonTextColor;                                  //铺满样图弹窗 确认按钮 文字颜色
        // 默认关闭 ，底部的按钮
        private boolean visibleBottomButton;                                 //显示底部的按钮，默认是不显示
        private int sampleResId;                                             //铺满样图图片
        private String sampleResUrl;                                         //铺满样图 url
        private int feedbackTextColor;                                       //反馈文字颜色
        /**
         * No serialVersionUID is declared, so Java derives one from the class's shape; changing
         * its fields or non-private members changes that value, and a builder serialized before
         * such a change fails to deserialize after it.
         */
        private String language;                                             //语言

        /**
         * 使用SDK保存的context初始化默认值
         * Reads defaults through the context held by ScApp, so ScApp must already hold a context
         * when this constructor runs.
         */
        public Builder() {
            // If ScApp holds a null context, init throws NullPointerException at its first
            // getString call.
            init(ScApp.getInstance().getContext());
        }

        /**
         * Strings and colors resolve through ctx, so they follow that context's locale and
         * configuration; a null ctx throws NullPointerException in init.
         */
        public Builder(Context ctx) {
            init(ctx);
        }

        /**
         * Runs once per builder, and text and color defaults are read at that moment, so a builder
         * made before a locale or configuration change keeps the earlier strings and colors.
         */
        private void init(Context ctx) {
            this.titleText = ctx.getString(R.string.paper_result_dialog_title);
            // Resources.getColor(int) takes no theme, so the value comes straight from the color
            // resource for the current configuration.
            this.titleTextColor = ctx.getResources().getColor(R.color.color_444444);
            // Drawable defaults store only the R id; no drawable is loaded here, so these lines
            // need nothing from the context.
            this.tagLineImageResId = R.drawable.paper_line;//默认线图

            this.tLineResId = R.drawable.test_paper_t_line;
            this.cLineResId = R.drawable.test_paper_c_line;
            this.flipText = ctx.getString(R.string.paper_result_dialog_flip);
            this.flipTextColor = ctx.getResources().getColor(R.color.color_67A3FF);
            this.hintText = ctx.getString(R.string.paper_result_dialog_hit);
            this.hintTextColor = ctx.getResources().getColor(R.color.color_444444);
            this.backResId = R.drawable.test_paper_return;
            this.confirmResId = R.drawable.test_paper_confirm;
            // getDimension converts the dimension to pixels with the context's display density and
            // keeps the fraction: a 1.5dp value at density 3.0 gives 4.5f.
            this.tcLineWidth = ctx.getResources().getDimension(R.dimen.dp_2);
            this.backButtonBgResId = R.drawable.paper_button_drawable;
            this.confirmButtonBgResId = R.drawable.paper_button_drawable;
            this.backButtonText = ctx.getString(R.string.paper_result_back);
            this.confirmButtonText = ctx.getString(R.string.paper_result_confirm);
            this.backButtonTextColor = ctx.getResources().getColor(R.color.color_444444);
            this.confirmButtonTextColor = ctx.getResources().getColor(R.color.color_444444);
            // These last defaults need no resources: hidden bottom buttons, no sample id (0), no
            // sample URL and no language, with feedbackTextColor read between them.
            this.visibleBottomButton = false;
            this.sampleResId = 0;
            this.sampleResUrl = null;
            this.feedbackTextColor = ctx.getResources().getColor(R.color.color_67A3FF);
            this.language = null;
        }

        /**
         * Reassigns every field to the values init sets, read from the context passed in, and so
         * wipes out all setter calls made before it; its list of defaults must match init's for a
         * reset to equal a fresh builder.
         */
        private void applyDefaults(Context context) {
            //title
            titleText = context.getString(R.string.paper_result_dialog_title);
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
            sampleResId = 0;
            sampleResUrl = null;
            feedbackTextColor = context.getResources().getColor(R.color.color_67A3FF);
            language = null;
        }

        /**
         * Each setter overwrites one field and returns this same builder, so calls chain and the
         * last call for a field wins; nothing is validated, so null strings and any int reach
         * build() unchanged.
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

        /**
         * Expects a drawable resource id, like the R.drawable default.
         */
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

        /**
         * Expects a color int such as Color.RED, not an R.color id, to match how init loads the
         * default.
         */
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

        /**
         * Pass pixels, the unit of init's getDimension default; to convert from dp, multiply by
         * the display density (2dp at density 3.0 is 6.0f).
         */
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

        /**
         * A color value like backButtonTextColor; init gives both buttons the same default color.
         */
        public Builder confirmButtonTextColor(int confirmButtonTextColor) {
            this.confirmButtonTextColor = confirmButtonTextColor;
            return this;
        }

        public Builder backButtonTextColor(int backButtonTextColor) {
            this.backButtonTextColor = backButtonTextColor;
            return this;
        }

        /**
         * Turns the bottom-buttons flag on or off; init leaves it false.
         */
        public Builder visibleBottomButton(boolean visibleBottomButton) {
            this.visibleBottomButton = visibleBottomButton;
            return this;
        }

        /**
         * Passing 0 restores the default of no sample drawable.
         */
        public Builder sampleResId(int sampleResId) {
            this.sampleResId = sampleResId;
            return this;
        }

        /**
         * Independent of sampleResId: both fields are kept, and this builder does not choose
         * between them.
         */
        public Builder sampleResUrl(String sampleResUrl) {
            this.sampleResUrl = sampleResUrl;
            return this;
        }

        public Builder feedbackTextColor(int feedbackTextColor) {
            this.feedbackTextColor = feedbackTextColor;
            return this;
        }

        /**
         * Passing null restores the default.
         */
        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public UiOption build() {
            return new UiOption(this);
        }

        /**
         * These static readers return the builder's fields unchanged.
         */
        public static String getTitleText2(Builder builder) {
            // Reads the private field directly, which a static method of the nested class may do;
            // a null builder throws NullPointerException. These show the builder's current values,
            // not those of an option built earlier and then changed through its setters.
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

        /**
         * In pixels, as init and tcLineWidth(float) store it.
         */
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

        /**
         * false unless visibleBottomButton(true) was called, since init sets false.
         */
        public static boolean isVisibleBottomButton2(Builder builder) {
            return builder.visibleBottomButton;
        }

        /**
         * 0 means no sample drawable was set.
         */
        public static int getSampleResId2(Builder builder) {
            return builder.sampleResId;
        }

        public static String getSampleResUrl2(Builder builder) {
            return builder.sampleResUrl;
        }

        public static int getFeedbackTextColor2(Builder builder) {
            return builder.feedbackTextColor;
        }

        /**
         * null unless language(String) was given a value.
         */
        public static String getLanguage2(Builder builder) {
            return builder.language;
        }
    }
}
