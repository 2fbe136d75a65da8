/*
 * Lists the clipboard-sharing phones straight from ClipBoardShareServer's static clipBoardItems
 * and keeps no list of its own. getItemCount and onBindViewHolder read that list each time, so a
 * refresh after the service changes it shows the new group. Each row shows the phone's name,
 * whether it is the host or connected, and whether it is this phone. A tap on a row's disconnect
 * button hands that row's bean to the ItemListener.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardItemBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.ClipBoardShareServer;

/**
 * The phones of the clipboard-sharing group, as ClipBoardShareServer.clipBoardItems holds them now
 * (the service replaces that list, so it is read on every bind). On the host, each member's row can
 * disconnect that member.
 */
public class ClipBoardAdapter extends RecyclerView.Adapter<ClipBoardAdapter.Holder> {
    /** What a row's buttons do; by default "断开" asks the service to drop that phone (code 7). */
    public interface ItemListener {
        /**
         * Sends the bean itself as the extra, which works because ClipBoardItemBean is Parcelable;
         * startService delivers the intent to the running service's onStartCommand.
         */
        default void onDisconnect(Context context, ClipBoardItemBean item) {
            Intent intent = new Intent(context, ClipBoardShareServer.class);
            intent.putExtra("CLIP_BOARD_EVENT_KEY", 7);
            intent.putExtra("CLIP_BOARD_EVENT_DATA", item);
            context.startService(intent);
        }
    }

    private final Context context;
    private ItemListener itemListener;

    public ClipBoardAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_clip_board, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClipBoardItemBean item = ClipBoardShareServer.clipBoardItems.get(position);
        String state = item.isMain ? "主机" : "已连接";
        // Compares against the service's deviceUuid so that only this phone's own row gets the
        // mark; a row with a null endpointUUID is never marked.
        if (item.endpointUUID != null && item.endpointUUID.equals(ClipBoardShareServer.deviceUuid)) {
            state += " · 本机";
        }
        holder.name.setText(item.endpointName);
        holder.state.setText(state);
        // The button needs all three: the service is broadcasting, the row has an endpoint id (the
        // host's own row has none), and a listener is set. Hiding it without a listener keeps the
        // click lambda below from reaching a null listener.
        boolean canDrop = ClipBoardShareServer.isBroadcasting && item.endpointId != null && itemListener != null;
        holder.disconnect.setVisibility(canDrop ? View.VISIBLE : View.GONE);
        holder.disconnect.setOnClickListener(v -> itemListener.onDisconnect(context, item));
    }

    @Override
    public int getItemCount() {
        // The list is null before the service has made it, and then there are no rows.
        return ClipBoardShareServer.clipBoardItems == null ? 0 : ClipBoardShareServer.clipBoardItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final TextView disconnect;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.clip_item_name);
            state = view.findViewById(R.id.clip_item_state);
            disconnect = view.findViewById(R.id.clip_item_disconnect);
        }
    }
}
