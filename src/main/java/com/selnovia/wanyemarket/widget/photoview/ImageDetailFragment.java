/*
 * Shows one image from a URL at full size, fit-centered, loaded with Glide with the network
 * placeholder shown until it arrives. The URL travels in the fragment arguments, so it is still
 * there when the system recreates the fragment.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;

/**
 * 翻页中的一张图片
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_URL = "url";

    /**
     * 显示 url 这一张；allUrls 与 position 是它所在的整组图片与位置
     */
    public static ImageDetailFragment newInstance(String url, ArrayList<String> allUrls, int position) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Relies on newInstance having set the arguments; a fragment created another way has none
        // here.
        Glide.with(this).load(getArguments().getString(ARG_URL)).placeholder(R.mipmap.network).into(imageView);
        return imageView;
    }
}
