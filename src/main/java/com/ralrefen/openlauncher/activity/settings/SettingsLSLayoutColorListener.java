package com.ralrefen.openlauncher.activity.settings;

import A6.b_2;

import D6.a_2;

import com.ralrefen.openlauncher.model.SettingsColorItem;

/**
 * Colour-picker result for the lock-screen colour. It clears the preset selection in the grid
 * because the picked colour is custom.
 */
class SettingsLSLayoutColorListener implements a_2 {
    final SettingsLSLayout settingsLayout;

    SettingsLSLayoutColorListener(SettingsLSLayout settingsLayout) {
        this.settingsLayout = settingsLayout;
    }

    @Override
    public void a(b_2 envelope, boolean fromUser) {
        // A new item is used, so its current colour is the unshaded pick, and both the gradient
        // and the slider are rebuilt from it.
        settingsLayout.lsColorItem = new SettingsColorItem(envelope.a());
        settingsLayout.updateLsGradient();
        settingsLayout.applyLsColorSlider();
        settingsLayout.lsColorAdapter.selectedPosition = -1;
        settingsLayout.lsColorAdapter.notifyDataSetChanged();
    }
}
