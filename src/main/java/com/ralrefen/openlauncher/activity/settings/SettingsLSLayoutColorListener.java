/*
 * Receives the colour picked in the background colour dialog opened by onColorPickerClick. It
 * replaces the activity's background colour item, repaints the gradient and slider track, and sets
 * the preset grid's selection to -1 so no swatch appears chosen.
 */
package com.ralrefen.openlauncher.activity.settings;

import com.skydoves.colorpickerview.ColorEnvelope;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import com.ralrefen.openlauncher.model.SettingsColorItem;

class SettingsLSLayoutColorListener implements ColorEnvelopeListener {
    final SettingsLSLayout settingsLayout;

    SettingsLSLayoutColorListener(SettingsLSLayout settingsLayout) {
        this.settingsLayout = settingsLayout;
    }

    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        settingsLayout.lsColorItem = new SettingsColorItem(envelope.getColor());
        settingsLayout.updateLsGradient();
        settingsLayout.applyLsColorSlider();
        settingsLayout.lsColorAdapter.selectedPosition = -1;
        settingsLayout.lsColorAdapter.notifyDataSetChanged();
    }
}
