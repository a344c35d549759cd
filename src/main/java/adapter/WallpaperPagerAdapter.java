/*
 * Builds a ViewPager page for each WallpaperNewItem in its own list, which callers fill through
 * getItems. A normal item's page shows its lock-screen image under the title text from
 * AppSettings, styled with the item's header colour and typeface, and its home-screen bitmap,
 * which is made on a background task and posted back to the view. An item with id -1 hides the
 * previews and shows the add-new view instead. Taps and long presses on any page go to the
 * OnWallpaperActionListener, which must be set first.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huyanh.base.dao.BaseTypeface;
import com.ralrefen.openlauncher.R;
import com.ralrefen.openlauncher.model.WallpaperNewItem;

import java.util.ArrayList;

import core.AppSettings;
import utils.TaskRunner;

/**
 * One page per saved wallpaper: its lock screen with the header, and its home screen. The item
 * with id -1 is the page that adds a new one.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Callers edit this list through getItems and then call notifyDataSetChanged.
     */
    private final ArrayList<WallpaperNewItem> items = new ArrayList<>();
    private OnWallpaperActionListener listener;

    public interface OnWallpaperActionListener {
        void onItemClick(WallpaperNewItem item);

        void onItemLongClick(WallpaperNewItem item);
    }

    public WallpaperPagerAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<WallpaperNewItem> getItems() {
        return items;
    }

    public void setOnWallpaperActionListener(OnWallpaperActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        WallpaperNewItem item = items.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_page, container, false);
        // The add-new page gets no previews, but its taps still reach the same listener methods
        // with this item, whose id is -1.
        if (item.getId() == -1) {
            page.findViewById(R.id.previews).setVisibility(View.GONE);
            page.findViewById(R.id.add_new).setVisibility(View.VISIBLE);
        } else {
            ImageView home = page.findViewById(R.id.home);
            TextView header = page.findViewById(R.id.header);
            header.setText(AppSettings.get().getLsTitleText());
            header.setTextColor(item.getHeaderColor());
            header.setTypeface(BaseTypeface.getTypeface(item.getHeaderTypefacePosition(), item.getHeaderTypefaceInt()));
            // The files are rewritten in place when an item is edited, so nothing is cached.
            Glide.with(context).load(item.getLsPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into((ImageView) page.findViewById(R.id.lock));
            // getHomeBitmap runs off the main thread, and setImageBitmap has to run on the UI
            // thread, so the result is posted through the view.
            TaskRunner.execute(() -> {
                Bitmap bitmap = item.getHomeBitmap(context);
                home.post(() -> home.setImageBitmap(bitmap));
            });
        }
        page.setOnClickListener(v -> listener.onItemClick(item));
        page.setOnLongClickListener(v -> {
            listener.onItemLongClick(item);
            // Returning true consumes the long press, so no click also fires when the finger
            // lifts.
            return true;
        });
        // A PagerAdapter must add its page to the container itself; the returned view is the
        // object isViewFromObject later matches.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is rebuilt when the list changes. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
