/*
 * Feeds a RecyclerView from the public data list. Each row inflates item_other_app and fills its
 * name and description from one AnguoAdParams entry. Glide loads the icon URL and shows
 * ic_other_app until the image arrives. Callers fill or replace data and set onItemClickListener
 * directly, since both fields are public. The adapter itself never calls a notify method, so
 * whoever changes data must do so.
 */
package lib.shared.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbelia.files.R;
import com.norbelia.total.bean.AnguoAdParams;

import java.util.ArrayList;
import java.util.List;

/** The rows of the "other apps" list: icon, name and description; a tap reports its position. */
public final class OtherAppAdapter extends RecyclerView.Adapter<OtherAppAdapter.Holder> {
    /**
     * Public and replaceable; a null list gives zero rows in getItemCount.
     */
    public List<AnguoAdParams> data = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AnguoAdParams app = data.get(position);
        holder.name.setText(app.getApp_name());
        holder.desc.setText(app.getApp_desc());
        Glide.with(holder.icon).load(app.getApp_icon()).placeholder(R.drawable.ic_other_app).into(holder.icon);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not captured at bind time, so a row
            // that has moved since binding reports where it is now. With no listener set, a tap
            // does nothing.
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView desc;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            desc = view.findViewById(R.id.tv_desc);
        }
    }
}
