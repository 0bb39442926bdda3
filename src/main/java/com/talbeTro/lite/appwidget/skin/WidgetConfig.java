/*
 * Holds one widget layout's appearance settings: resource and file names, colors, font sizes,
 * margins, line spacing and row counts, with separate values for the no-text and landscape cases.
 * Most values are boxed, and a null one counts as unset to mergeValues, which overlays another
 * config onto this one by copying each non-null value and both primitive flags. clone gives a
 * shallow copy, so overrides can be merged into the copy while the source config keeps its values,
 * though both still share the supported-resolutions list. WidgetSkin keeps a serializable list of
 * these configs.
 */
package com.talbeTro.lite.appwidget.skin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from showButton, which starts true, and supportedResolutions, which starts as an empty
 * ArrayList, every field starts as null or false until it is set.
 */
public class WidgetConfig implements Serializable, Cloneable {

    /**
     * Fixed stream id for Java serialization; changing it makes instances serialized under the old
     * id fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 420325214304316445L;

    // widget type name
    private String widgetType;
    // background resource name
    private String backgroundResource;
    // button file name
    private String buttonFile;
    // hide title
    private boolean hideTitle;
    // title font size
    private Float titleFontSize;
    // label font size
    private Float labelFontSize;
    // title font color
    private String titleFontColor;
    // distance between lines
    private Integer lineDistance;
    // distance between lines without text
    private Integer lineDistanceNoText;
    // distance between lines in landscape
    private Integer lineDistanceLand;
    // distance between lines without text in landscape
    private Integer lineDistanceNoTextLand;
    // margin for title
    private Integer titleMarginLeft;
    // margin for title
    private Integer titleMarginTop;
    // margin for icons
    private Integer iconsMarginLeft;
    // margin for icons
    private Integer iconsMarginTop;
    // margin for icons without text
    private Integer iconsMarginTopNoText;
    // margin for icons in landscape
    private Integer iconsMarginTopLand;
    // margin for icons without text in landscape
    private Integer iconsMarginTopNoTextLand;
    // margin for icons
    private Integer iconsMarginRight;
    // rows
    private Integer rows;
    // rows without text
    private Integer rowsNoText;
    // show button true - false
    private boolean showButton = true;
    // margin for button
    private Integer buttonMarginTop;
    // margin for button
    private Integer buttonMarginRight;
    // button width
    private Integer buttonWidth;
    // button height
    private Integer buttonHeight;
    // supported resolutions
    private List<Resolution> supportedResolutions = new ArrayList<Resolution>();
    // selector
    private String selector;
    // background color
    private String backgroundColor;
    // border color
    private String borderColor;
    // background text color
    private String backgroundTextColor;
    // body text color
    private String bodyTextColor;
    // asset skin
    private Boolean assetSkin;
    // skin name
    private String skinName;

    /**
     * May be null until set or merged; mergeValues replaces it only with a non-null type.
     */
    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show through here;
     * passing null replaces the default empty list with null.
     */
    public void setSupportedResolutions(List<Resolution> supportedResolutions) {
        this.supportedResolutions = supportedResolutions;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this config and also any clone
     * that shares the same list.
     */
    public List<Resolution> getSupportedResolutions() {
        return supportedResolutions;
    }

    public Integer getTitleMarginLeft() {
        return titleMarginLeft;
    }

    public void setTitleMarginLeft(Integer titleMarginLeft) {
        this.titleMarginLeft = titleMarginLeft;
    }

    public Integer getTitleMarginTop() {
        return titleMarginTop;
    }

    public void setTitleMarginTop(Integer titleMarginTop) {
        this.titleMarginTop = titleMarginTop;
    }

    public Integer getIconsMarginLeft() {
        return iconsMarginLeft;
    }

    public void setIconsMarginLeft(Integer iconsMarginLeft) {
        this.iconsMarginLeft = iconsMarginLeft;
    }

    public Integer getIconsMarginTop() {
        return iconsMarginTop;
    }

    public void setIconsMarginTop(Integer iconsMarginTop) {
        this.iconsMarginTop = iconsMarginTop;
    }

    public void setButtonFile(String buttonFile) {
        this.buttonFile = buttonFile;
    }

    public String getButtonFile() {
        return buttonFile;
    }

    /**
     * Unlike the boxed settings this flag has no unset state, so mergeValues always copies it from
     * the other config.
     */
    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setButtonMarginTop(Integer buttonMarginTop) {
        this.buttonMarginTop = buttonMarginTop;
    }

    public Integer getButtonMarginTop() {
        return buttonMarginTop;
    }

    public void setButtonMarginRight(Integer buttonMarginRight) {
        this.buttonMarginRight = buttonMarginRight;
    }

    public Integer getButtonMarginRight() {
        return buttonMarginRight;
    }

    /**
     * Width and height are boxed and may be null; mergeValues copies each one on its own null
     * check, so an override may set just one of them.
     */
    public void setButtonWidth(Integer buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public Integer getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonHeight(Integer buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    public Integer getButtonHeight() {
        return buttonHeight;
    }

    public Float getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(Float titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    /**
     * Defaults to false; mergeValues always overwrites it from the other config.
     */
    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public void setLabelFontSize(Float labelFontSize) {
        this.labelFontSize = labelFontSize;
    }

    public Float getLabelFontSize() {
        return labelFontSize;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public Integer getLineDistance() {
        return lineDistance;
    }

    public void setLineDistance(Integer lineDistance) {
        this.lineDistance = lineDistance;
    }

    public Integer getLineDistanceNoText() {
        return lineDistanceNoText;
    }

    public void setLineDistanceNoText(Integer lineDistanceNoText) {
        this.lineDistanceNoText = lineDistanceNoText;
    }

    /**
     * The landscape and no-text variants are independent fields with no fallback between them
     * here; mergeValues copies each separately, so an override may set only the landscape value.
     */
    public Integer getLineDistanceLand() {
        return lineDistanceLand;
    }

    public void setLineDistanceLand(Integer lineDistanceLand) {
        this.lineDistanceLand = lineDistanceLand;
    }

    public Integer getLineDistanceNoTextLand() {
        return lineDistanceNoTextLand;
    }

    public void setLineDistanceNoTextLand(Integer lineDistanceNoTextLand) {
        this.lineDistanceNoTextLand = lineDistanceNoTextLand;
    }

    public Integer getIconsMarginTopNoText() {
        return iconsMarginTopNoText;
    }

    public void setIconsMarginTopNoText(Integer iconsMarginTopNoText) {
        this.iconsMarginTopNoText = iconsMarginTopNoText;
    }

    public Integer getIconsMarginTopLand() {
        return iconsMarginTopLand;
    }

    public void setIconsMarginTopLand(Integer iconsMarginTopLand) {
        this.iconsMarginTopLand = iconsMarginTopLand;
    }

    public Integer getIconsMarginTopNoTextLand() {
        return iconsMarginTopNoTextLand;
    }

    public void setIconsMarginTopNoTextLand(Integer iconsMarginTopNoTextLand) {
        this.iconsMarginTopNoTextLand = iconsMarginTopNoTextLand;
    }

    public void setIconsMarginRight(Integer iconsMarginRight) {
        this.iconsMarginRight = iconsMarginRight;
    }

    public Integer getIconsMarginRight() {
        return iconsMarginRight;
    }

    public void setBackgroundResource(String backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public String getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * mergeValues never touches skinName, so a merged config keeps its own skin name.
     */
    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinName() {
        return skinName;
    }

    /**
     * Boxed, so it may be null when never set; mergeValues leaves it unchanged.
     */
    public void setAssetSkin(Boolean assetSkin) {
        this.assetSkin = assetSkin;
    }

    public Boolean getAssetSkin() {
        return assetSkin;
    }

    /**
     * Overlays the given config onto this one in place: each boxed or String field that is
     * non-null in the argument replaces the value here, and nulls leave the current value alone.
     * For example, with lineDistance 10 here and the argument holding lineDistance null and
     * lineDistanceLand 8, the result has lineDistance 10 and lineDistanceLand 8. rows, rowsNoText,
     * supportedResolutions, assetSkin and skinName are not merged. A null argument throws
     * NullPointerException at the first field read.
     */
    public WidgetConfig mergeValues(WidgetConfig widgetConfig) {
        if (widgetConfig.backgroundResource != null) {
            this.backgroundResource = widgetConfig.backgroundResource;
        }
        if (widgetConfig.buttonFile != null) {
            this.buttonFile = widgetConfig.buttonFile;
        }
        if (widgetConfig.titleMarginLeft != null) {
            this.titleMarginLeft = widgetConfig.titleMarginLeft;
        }
        if (widgetConfig.titleMarginTop != null) {
            this.titleMarginTop = widgetConfig.titleMarginTop;
        }
        if (widgetConfig.iconsMarginLeft != null) {
            this.iconsMarginLeft = widgetConfig.iconsMarginLeft;
        }
        if (widgetConfig.iconsMarginRight != null) {
            this.iconsMarginRight = widgetConfig.iconsMarginRight;
        }
        if (widgetConfig.iconsMarginTop != null) {
            this.iconsMarginTop = widgetConfig.iconsMarginTop;
        }
        if (widgetConfig.iconsMarginTopNoText != null) {
            this.iconsMarginTopNoText = widgetConfig.iconsMarginTopNoText;
        }
        if (widgetConfig.iconsMarginTopLand != null) {
            this.iconsMarginTopLand = widgetConfig.iconsMarginTopLand;
        }
        if (widgetConfig.iconsMarginTopNoTextLand != null) {
            this.iconsMarginTopNoTextLand = widgetConfig.iconsMarginTopNoTextLand;
        }

        if (widgetConfig.buttonMarginRight != null) {
            this.buttonMarginRight = widgetConfig.buttonMarginRight;
        }
        if (widgetConfig.buttonMarginTop != null) {
            this.buttonMarginTop = widgetConfig.buttonMarginTop;
        }
        if (widgetConfig.buttonWidth != null) {
            this.buttonWidth = widgetConfig.buttonWidth;
        }
        if (widgetConfig.buttonHeight != null) {
            this.buttonHeight = widgetConfig.buttonHeight;
        }
        // These primitive flags have no null to signal unset, so they are copied unconditionally:
        // an argument built fresh carries showButton true and hideTitle false, and merging it
        // resets a base that had hideTitle true.
        this.showButton = widgetConfig.showButton;
        this.hideTitle = widgetConfig.hideTitle;
        // widgetType follows the same null-skip rule, so an override without a type keeps the
        // base's type.
        if (widgetConfig.widgetType != null) {
            this.widgetType = widgetConfig.widgetType;
        }
        if (widgetConfig.titleFontSize != null) {
            this.titleFontSize = widgetConfig.titleFontSize;
        }
        if (widgetConfig.titleFontColor != null) {
            this.titleFontColor = widgetConfig.titleFontColor;
        }
        if (widgetConfig.labelFontSize != null) {
            this.labelFontSize = widgetConfig.labelFontSize;
        }
        if (widgetConfig.lineDistance != null) {
            this.lineDistance = widgetConfig.lineDistance;
        }
        if (widgetConfig.lineDistanceNoText != null) {
            this.lineDistanceNoText = widgetConfig.lineDistanceNoText;
        }
        if (widgetConfig.lineDistanceLand != null) {
            this.lineDistanceLand = widgetConfig.lineDistanceLand;
        }
        if (widgetConfig.lineDistanceNoTextLand != null) {
            this.lineDistanceNoTextLand = widgetConfig.lineDistanceNoTextLand;
        }
        // Selector and color strings are copied when non-null; an empty string is non-null and so
        // does replace the current value.
        if (widgetConfig.selector != null) {
            this.selector = widgetConfig.selector;
        }
        if (widgetConfig.backgroundTextColor != null) {
            this.backgroundTextColor = widgetConfig.backgroundTextColor;
        }
        if (widgetConfig.bodyTextColor != null) {
            this.bodyTextColor = widgetConfig.bodyTextColor;
        }
        if (widgetConfig.backgroundColor != null) {
            this.backgroundColor = widgetConfig.backgroundColor;
        }
        if (widgetConfig.borderColor != null) {
            this.borderColor = widgetConfig.borderColor;
        }
        // Returns this rather than a new object, so the call can be chained; to keep a source
        // config unchanged, merge into its clone.
        return this;
    }

    public String getBackgroundTextColor() {
        return backgroundTextColor;
    }

    public void setBackgroundTextColor(String backgroundTextColor) {
        this.backgroundTextColor = backgroundTextColor;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public void setBodyTextColor(String bodyTextColor) {
        this.bodyTextColor = bodyTextColor;
    }

    public String getBodyTextColor() {
        return bodyTextColor;
    }

    /**
     * rows and rowsNoText change only through these setters, since mergeValues does not copy them.
     */
    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRowsNoText(Integer rowsNoText) {
        this.rowsNoText = rowsNoText;
    }

    public Integer getRowsNoText() {
        return rowsNoText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Object.clone copies every field value, so the clone shares the same supportedResolutions
     * list; Strings and boxed numbers cannot be changed in place, so the list is the only shared
     * mutable state.
     */
    @Override
    public WidgetConfig clone() {
        try {
            // The covariant return type lets callers get a WidgetConfig without casting.
            return (WidgetConfig) super.clone();
        } catch (CloneNotSupportedException e) { // should never happen, we are implementing Cloneable
            // Wraps the checked exception as unchecked so clone declares no throws clause and
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
