/*
 * Shows a list of image URIs as square tiles in a RecyclerView. Each tile is loaded with Glide at
 * a fixed size and reports its URI to a listener when tapped. The tile size is worked out once in
 * the constructor from the screen width. The adapter reads the list it was given directly, so
 * changes to that list appear only after the usual notify calls.
 */
package com.norbelia.files;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.FileViewHolder> {
    private final Context context;
    private int itemWidth;
    private final OnImageClickListener listener;
    private final ArrayList<Uri> uris;

    public interface OnImageClickListener {
        void onImageClick(Uri imageUri);
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }

    public ImageAdapter(Context context, ArrayList<Uri> uris, OnImageClickListener onImageClickListener) {
        this.uris = uris;
        this.context = context;
        this.listener = onImageClickListener;
        // The span is fixed at three here, so each tile is one third of the screen width whatever
        // column count the list actually uses.
        calculateItemWidth(context, 3);
    }

    // Each item takes an equal share of the screen width.
    private void calculateItemWidth(Context context, int spanCount) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division: a 1080-pixel-wide screen gives 360, and 1081 also gives 360, dropping
        // the remainder.
        itemWidth = displayMetrics.widthPixels / spanCount;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        final Uri element = uris.get(position);
        // override makes Glide size the image to itemWidth by itemWidth pixels, so each tile is
        // decoded near the tile size rather than the source size.
        Glide.with(context).load(element).apply(RequestOptions.k0().g().override(itemWidth, itemWidth).T(R.mipmap.image_default)).J0(0.5f).into(holder.imageView);
        // A fresh listener is set on each bind so a recycled view reports the URI of its current
        // position, not the one it was first bound to. The listener is not null-checked, so a
        // click with a null listener throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(element);
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }
}
