/*
 * Groups a skin's WidgetConfig entries in one serializable list, starting empty, together with a
 * Boolean asset flag that stays null until set.
 */
package com.talbeTro.lite.appwidget.skin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WidgetSkin implements Serializable {

    private static final long serialVersionUID = -5210028187498215317L;

    private List<WidgetConfig> configs = new ArrayList<WidgetConfig>();

    private Boolean assetSkin;

    /**
     * Keeps the given list reference; null replaces the empty default.
     */
    public void setConfigs(List<WidgetConfig> configs) {
        this.configs = configs;
    }

    public List<WidgetConfig> getConfigs() {
        return configs;
    }

    public void setAssetSkin(Boolean assetSkin) {
        this.assetSkin = assetSkin;
    }

    public Boolean getAssetSkin() {
        return assetSkin;
    }
}
