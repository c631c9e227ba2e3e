/*
 * Adapter that turns a list of file paths into image views, decoding each photo scaled down to
 * about size pixels on its longer side. Subclasses set size and wrap getView for their own cells.
 */
package com.caldanor.imp.plugin.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * 按路径显示每张照片
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	// 解码后照片的长边约不小于此值(像素), 默认屏幕宽度
	protected int size;

	public GalleryImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		size = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 先读尺寸再缩小解码, 整张照片放不进内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(list.get(position), options);
		// Integer division floors, so the sample size never shrinks the longer side below size.
		// For example, a 4000x3000 photo with size 360 gives 11, which the decoder rounds down to
		// the power of two 8, for a 500x375 bitmap. A file whose bounds cannot be read gives a
		// negative width, so the sample size falls back to 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		imageView.setImageBitmap(BitmapFactory.decodeFile(list.get(position), options));
		return imageView;
	}
}
