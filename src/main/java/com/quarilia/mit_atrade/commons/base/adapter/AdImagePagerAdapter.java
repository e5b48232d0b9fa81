/*
 * Supplies pager pages that each show one image, loaded by Glide from the "pic_url" entry of a map
 * in the list. With infinite looping on and more than one image, getCount reports
 * Integer.MAX_VALUE, and getPosition folds each page index back into the list by taking it modulo
 * size. Recycled views keep a ViewHolder in their tag, so the same image view is reused. size is
 * cached from the list at construction and can be overwritten through setSize, and getPosition
 * relies on it.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.FitImageView;
import com.quarilia.mit_atrade.third.autoscrollviewpager.ListUtils;
import com.quarilia.mit_atrade.third.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.Map;

public class AdImagePagerAdapter extends RecyclingPagerAdapter {
	private static final String TAG = "AdImagePagerAdapter";  
    private Context context;  
    /**
     * The Image list.
     */ 
    private ArrayList<Map<String, String>> imageIdList;  
    private boolean isInfiniteLoop;
    private int size;
    public AdImagePagerAdapter(Context context, ArrayList<Map<String, String>> imageIdList) {  
        this.context = context;  
        this.imageIdList= imageIdList;  
        // size is read once here, so later changes to the list don't reach it unless setSize is
        // called.
        this.size = ListUtils.getSize(imageIdList);
        isInfiniteLoop = false;
    }  
  
    @Override  
    public int getCount() {  
		// With more than one image and looping on, the pager gets a huge count so it can keep
		// scrolling; otherwise the real list size is returned.
		return size > 1 ? (isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size()) : imageIdList.size();  
    }  
    public int getSize() {  
    	return size;  
    }  
    
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: with size 3 and looping on, page 7 maps to 7 % 3 = 1. With looping off the
		// index is used as it is, so it must already fall inside the list.
		return isInfiniteLoop ? position % size : position;
	}
    @Override  
    public View getView(int position, View view, ViewGroup container) {  
    	// An empty list skips binding and returns the incoming view unchanged, which may be null.
    	if (imageIdList.size() > 0){
	        ViewHolder holder;
	        // On first use a FitImageView is built to fill the parent, stretched with FIT_XY, and
	        // its holder is stored in the tag; later calls reuse it through getTag.
	        if (view == null) {  
	        	holder = new ViewHolder();
	        	holder.imageButton = new FitImageView(context); 
	        	view = holder.imageButton;  
				holder.imageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				holder.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);    
	            view.setTag(holder);  
	        } else {  
	            holder = (ViewHolder) view.getTag();  
	        }  
			// A URL containing an http or https scheme loads as it is; any other value is treated
			// as a path and prefixed with ATradeApp.NOTICE_SERVER.
			if(imageIdList.get(getPosition(position)).get("pic_url").contains("http://") || imageIdList.get(getPosition(position)).get("pic_url").contains("https://")) {
				Glide.with(context).load(imageIdList.get(getPosition(position)).get("pic_url")).into(holder.imageButton);
			}else {
				Glide.with(context).load(ATradeApp.NOTICE_SERVER + imageIdList.get(getPosition(position)).get("pic_url")).into(holder.imageButton);
			}
    	}
		
        return view;  
    }  
    
    private static class ViewHolder {  
        FitImageView  imageButton;  
    }

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public AdImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
