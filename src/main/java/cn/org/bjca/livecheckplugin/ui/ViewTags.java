/*
 * String tags that LivenessLayouts sets on the views it builds so they can be found with
 * findViewWithTag. FaceTipUpdater uses the literal "FACE_STEP_TIP", so any change to
 * faceStepTipTag must be made there as well.
 */
package cn.org.bjca.livecheckplugin.ui;

public class ViewTags {

    public static final String backTag = "BACK";

    public static final String previewTag = "PREVIEW";

    public static final String topImageTag = "TOP_IV";

    public static final String bottomLayoutTag = "BOTTOM_RL";

    public static final String faceStepProcessTag = "FACE_STEP_PROCESS";

    public static final String viewPagerTag = "VIEW_PAGER";

    public static final String faceStartTag = "FACE_START";

    public static final String faceStepTag = "FACE_STEP";

    public static final String faceStepTipTag = "FACE_STEP_TIP";
}
