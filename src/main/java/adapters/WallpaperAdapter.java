/*
 * Binds a list of WallpaperData to tiles. Each tile shows the name, a label picked from TYPES by
 * the type code, and a downloaded mark; taps go to the OnItemClickListener. The list is the public
 * data field, so the screen can swap it and then refresh.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.WallpaperData;
import com.huawei.livewallpaper.xczjwidgetwin11.R;

import java.util.List;

/**
 * The online wallpapers, a tile each: its name, its kind and whether it is downloaded. A tap hands
 * the wallpaper to the listener.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int pos, WallpaperData d);
    }

    /**
     * Indexed by WallpaperData.type: codes 0, 1 and 2 pick these labels in order.
     */
    private static final String[] TYPES = {"视频壁纸", "场景壁纸", "图标壁纸"};
    private final Context context;
    /** The list shown; a reload puts the new list here. */
    public List<WallpaperData> data;
    private OnItemClickListener listener;

    /** reload tells whether the list is fresh from the network (true) or from the cache. */
    public WallpaperAdapter(Context context, List<WallpaperData> data, boolean reload) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WallpaperData item = data.get(position);
        holder.name.setText(item.name);
        // A type outside 0..2 gets an empty label instead of an out-of-range index. For example,
        // type 1 downloaded shows "场景壁纸 · 已下载".
        String type = item.type >= 0 && item.type < TYPES.length ? TYPES[item.type] : "";
        holder.state.setText(item.downloaded ? type + " · 已下载" : type);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at click time, because the holder may have moved since this
                // lambda was made; the item passed is the one bound then.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.wallpaper_name);
            state = view.findViewById(R.id.wallpaper_state);
        }
    }
}
