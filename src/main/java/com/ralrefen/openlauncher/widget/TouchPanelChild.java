/*
 * One tile of a touch panel, built at construction from an inflated item layout that holds an icon
 * and a label. The label takes its text colour and typeface from the current theme's assets, and
 * the icon is tinted with the theme icon colour only when icon_style is 0. The view's own id,
 * which super(context, attrs) takes from the layout attributes, then selects which theme icon and
 * which string to show. Any id not listed leaves the icon and label empty. One case also forces
 * the icon to 48dp square, and another adds 4dp of padding around it.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrefen.openlauncher.theme.IconPackManager;

import utils.AppHelper;

import databinding.ItemPanelBinding;

public class TouchPanelChild extends FrameLayout {
    /**
     * Holds the inflated child views; it is set once in the constructor and never replaced.
     */
    private ItemPanelBinding binding;

    public TouchPanelChild(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindContent();
    }

    private void bindContent() {
        // The layout is inflated without a parent and added as the only child with wrap-content
        // size, so the tile sizes itself to the icon and label.
        binding = ItemPanelBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        addView(binding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.label.setTextColor(IconPackManager.get().themeConfig.assets.getText_color());
        binding.label.setTypeFaceInt(IconPackManager.get().themeConfig.assets.text_typeface);
        // The tint is set before the drawable, so it also applies to whichever icon the switch
        // picks below.
        if (IconPackManager.get().themeConfig.assets.icon_style == 0)
            binding.icon.setColorFilter(IconPackManager.get().themeConfig.assets.getIcon_color());
        // getId() works here only because the id was already read from the attributes; a tile
        // created in code without an id falls to the default branch.
        switch (getId()) {
            // Although written first, default is taken only when no case matches.
            default:
                binding.icon.setImageDrawable(null);
                binding.label.setText("");
                break;
            case 2131296709:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230926));
                binding.label.setText(getContext().getString(2131887431));
                break;
            case 2131296710:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230927));
                binding.label.setText(getContext().getString(2131887432));
                break;
            case 2131296711:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230928));
                binding.label.setText(getContext().getString(2131887439));
                break;
            case 2131296712:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230929));
                // The cast assumes the icon sits inside a LinearLayout in the item layout; with
                // any other parent it throws ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.icon.getLayoutParams();
                lp.width = AppHelper.dpToPx(getContext(), 48);
                lp.height = AppHelper.dpToPx(getContext(), 48);
                binding.icon.setLayoutParams(lp);
                binding.label.setText(getContext().getString(2131887440));
                break;
            case 2131296713:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230931));
                binding.label.setText(getContext().getString(2131887441));
                break;
            case 2131296714:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230933));
                binding.label.setText(getContext().getString(2131887442));
                break;
            case 2131296835:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230930));
                binding.label.setText(getContext().getString(2131887433));
                break;
            case 2131296836:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230932));
                binding.label.setText(getContext().getString(2131887434));
                break;
            case 2131296837:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230935));
                // The drawable is shrunk by padding it 4dp on each side rather than by resizing
                // the view.
                binding.icon.setPadding(AppHelper.dpToPx(getContext(), 4), AppHelper.dpToPx(getContext(), 4), AppHelper.dpToPx(getContext(), 4), AppHelper.dpToPx(getContext(), 4));
                binding.label.setText(getContext().getString(2131887435));
                break;
            case 2131296838:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230934));
                binding.label.setText(getContext().getString(2131887436));
                break;
            case 2131296839:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230936));
                binding.label.setText(getContext().getString(2131887437));
                break;
            case 2131296840:
                binding.icon.setImageDrawable(IconPackManager.get().themeConfig.assets.getIcon(2131230937));
                binding.label.setText(getContext().getString(2131887438));
                break;
        }
    }
}
