/*
 * Fills the product tab of the goods detail screen from a Good: an image pager with a page
 * indicator or a single fallback image, plus name, prices, stock, params and a limited-offer text.
 * The host GoodsDetail activity drives it. Pulling down calls loadGoodsInfo, bindGood renders the
 * result and ends the refresh, and pulling up or tapping rows asks the activity to switch tabs or
 * show the spec dialog. The pager adapter and imageUrls share one list, so rebinding rewrites the
 * adapter's data in place. A Countdown started by startCountdown posts each second to
 * countdownHandler, which renders the remaining time and offers to close the screen at the end.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.Constants;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;
import com.selnovia.wanyemarket.widget.photoview.ImageDetailFragment;



import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
		BGARefreshLayout.Delegate
{
	/**
	 * Divisors that countdownHandler uses to split a second count into days, hours, minutes and
	 * seconds.
	 */
	static final int SECONDS_PER_MINUTE = 60;
	static final int SECONDS_PER_HOUR = 60 * 60;
	static final int SECONDS_PER_DAY = 24 * 60 * 60;
	ImagePagerAdapter pagerAdapter;
	TagCloudView tagCloud;
	List<String> commentContents;
	Countdown countdown;
	LinearLayout limitLayout;
	BGARefreshLayout refreshLayout;
	HackyViewPager viewPager; // 图片ViewPager
	FrameLayout imageLayout; // image的父布局
	LinearLayout indicatorLayout;
	ImageView image; // 默认图片
	TextView indicatorText;
	TextView indicatorSumText;
	TextView nameText;
	TextView pfPriceText;
	TextView lsPriceText;
	TextView pfOldPriceText;
	TextView lsOldPriceText;
	TextView salesSumText;
	TextView inventoryText;
	TextView importLocText;
	TextView guigeText;
	TextView xsmText;
	TextView paramsText;
	TextView quantityText;
	TextView discountText;
	TextView unitText;
	TextView countdownText;
	RelativeLayout deliverTimeLayout;
	RelativeLayout paramsLayout;
	TextView commentTitleText;
	LinearLayout bottomLayout;
	/**
	 * Starts as an empty Good so code that reads it before bindGood has an object; bindGood
	 * replaces it.
	 */
	Good currentGood = new Good();
	/**
	 * Every ImagePagerAdapter and each ImageDetailFragment get this same instance, so it is
	 * changed in place and never reassigned.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_goodsdetail_good, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (BGARefreshLayout) view
				.findViewById(R.id.bgaRefreshLayout);
		viewPager = (HackyViewPager) view.findViewById(R.id.pager);
		indicatorText = (TextView) view.findViewById(R.id.indicator);
		limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
		indicatorSumText = (TextView) view.findViewById(R.id.indicator_sum);
		tagCloud = (TagCloudView) view.findViewById(R.id.tag_cloud_view_6);
		pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(),
				imageUrls);
		viewPager.setAdapter(pagerAdapter);
		indicatorLayout = (LinearLayout) view
				.findViewById(R.id.indicator_layout);
		image = (ImageView) view.findViewById(R.id.imageView1);
		imageLayout = (FrameLayout) view.findViewById(R.id.img_layout);
		nameText = (TextView) view.findViewById(R.id.textView1);
		pfPriceText = (TextView) view.findViewById(R.id.textView2);
		lsPriceText = (TextView) view.findViewById(R.id.textView2_1);
		pfOldPriceText = (TextView) view.findViewById(R.id.textView_2);
		lsOldPriceText = (TextView) view.findViewById(R.id.textView_2_1);
		salesSumText = (TextView) view.findViewById(R.id.textView4);
		inventoryText = (TextView) view.findViewById(R.id.textView5);
		importLocText = (TextView) view.findViewById(R.id.textView6);
		xsmText = (TextView) view.findViewById(R.id.textView18);
		guigeText = (TextView) view.findViewById(R.id.textView7);
		paramsText = (TextView) view.findViewById(R.id.textView8);
		quantityText = (TextView) view.findViewById(R.id.textView9);
		discountText = (TextView) view.findViewById(R.id.textView10);
		unitText = (TextView) view.findViewById(R.id.textView11);
		countdownText = (TextView) view.findViewById(R.id.textView12);
		deliverTimeLayout = (RelativeLayout) view
				.findViewById(R.id.deliver_time_layout);
		paramsLayout = (RelativeLayout) view.findViewById(R.id.layout_2);
		commentTitleText = (TextView) view.findViewById(R.id.textView17);
		bottomLayout = (LinearLayout) view.findViewById(R.id.layout_3);
		// Makes the image frame a square whose side is AppConfig's image size, giving the pager
		// and the fallback image a fixed area.
		ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
		layoutParams.width = AppConfig.getInstance().getImageSize();
		layoutParams.height = AppConfig.getInstance().getImageSize();
		imageLayout.setLayoutParams(layoutParams);
		// 为BGARefreshLayout设置代理
		refreshLayout
				.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
		// This fragment receives both the pull-down refresh and the pull-up load-more callbacks.
		refreshLayout.setDelegate(this);
		refreshLayout.setIsShowLoadingMoreView(true);
		tagCloud.setTags(commentContents);
		currentGood.setComment_contents(commentContents);
		pagerAdapter.setImages(imageUrls);
		indicatorText.setText("1");
		indicatorSumText.setText("/" + imageUrls.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				getString(R.string.viewpager_indicator_sum,
						(position + 1), viewPager.getAdapter().getCount());
				// position is zero-based, so the first image shows as 1 against the "/n" total.
				indicatorText.setText(String.valueOf(position + 1));
			}
		});
		view.findViewById(R.id.layout_2).setOnClickListener(this);
		view.findViewById(R.id.comment_layout).setOnClickListener(this);
	}

	public void setQuantity(int quantity)
	{
		// Shows the count followed by the good's unit text from getPara; for example, 3 becomes
		// "3" plus that unit. The unit comes from currentGood, so it reflects the last bound good.
		quantityText.setText(quantity + currentGood.getPara());
	}

	/**
	 * Renders every field of a Good. The price and old-price strings must be accepted by
	 * Float.parseFloat, or a NumberFormatException stops the binding part way.
	 */
	@SuppressLint("StringFormatMatches")
	public void bindGood(Good good)
	{
		currentGood = good;
		refreshLayout.endRefreshing();
		// Refilled in place because both the old adapter and the new one hold this list.
		imageUrls.clear();
		imageUrls.addAll(good.getImgs());
		// A new adapter is set so the pager rebuilds its pages from the new list.
		pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(),
				imageUrls);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setImages(imageUrls);
		// With no images, the pager and indicator are hidden and the single image view, loaded
		// from getImg with a placeholder, is shown instead.
		viewPager.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
		indicatorSumText.setText("/" + imageUrls.size());
		indicatorLayout.setVisibility(imageUrls.size() == 0 ? View.GONE
				: View.VISIBLE);
		image.setVisibility(imageUrls.size() == 0 ? View.VISIBLE : View.GONE);
		Glide.with(getActivity()).load(good.getImg()).placeholder(R.mipmap.network).into(image);
		nameText.setText(good.getName());
		salesSumText.setText(getString(R.string.tx_also_sel,
				String.valueOf(good.getSales_sum()) + good.getPara()));
		inventoryText.setText(getString(R.string.tx_hav_num,
				(String.valueOf(good.getInventory_sum()) + good.getPara())));
		importLocText.setText("进口地：" + good.getImportLoc());
		xsmText.setText(good.getXsm());
		if (TextUtils.isEmpty(good.getXsm()))
			xsmText.setVisibility(View.GONE);
		guigeText.setText("规格：" + good.getGuige_cs());
		if (TextUtils.isEmpty(good.getGuige_cs()))
			guigeText.setVisibility(View.GONE);
		if (good.isTj())
		{
			limitLayout.setVisibility(View.VISIBLE);
			// A nonzero S_lsum selects the limit text that includes the quantity and unit; zero
			// selects limit_2s, which gets only the start and end values.
			if (good.getS_lsum() != 0)
				countdownText.setText(Html.fromHtml(getString(
						R.string.limit, good.getS_lsum(), good.getPara(),
						good.getS_ldate(), good.getE_ldate())));
			else
				countdownText.setText(Html.fromHtml(getString(
						R.string.limit_2s, good.getS_ldate(), good.getE_ldate())));
		}
		deliverTimeLayout.setVisibility(TextUtils.isEmpty(good.getDeliver_time()) ?
				View.GONE : View.VISIBLE);
		tagCloud.setTags(good.getComment_contents());
		tagCloud.setVisibility(View.GONE);
		String paraStr = "";
		// Joins the param values with two spaces, so A, B, C give "A  B  C". An empty list gives
		// "" and hides the params row.
		for (int i = 0 ; i < good.getParas().size(); i ++)
		{
			if (i == 0)
				paraStr +=  good.getParas().get(i).getValue();
			else
				paraStr +=  ("  " +good.getParas().get(i).getValue());
		}
		paramsText.setText(paraStr);
		// The quantity resets to 1 with the unit each time a good is bound.
		quantityText.setText("1" + good.getPara());
		paramsLayout.setVisibility(good.getParas().size() != 0 ? View.VISIBLE
				: View.GONE);
		// Prices are formatted with Constants.priceFormat, put into an HTML string resource and
		// rendered through a TagStyleHandler built with 0.7f.
		pfPriceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj_qd,
						Constants.priceFormat.format(Float.parseFloat(good.getPf_price()))),
						null, new TagStyleHandler(0.7f)));
		lsPriceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj_lsqd,
						Constants.priceFormat.format(Float.parseFloat(good.getLs_price()))),
						null, new TagStyleHandler(0.7f)));
		((TextView) getView().findViewById(R.id.textView_3)).setText(getString(
						R.string.pf_s, good.getQiding_sum()));
		((TextView) getView().findViewById(R.id.textView_2_1_0)).setText(getString(
						R.string.ls_s, good.getLs_qiding_num()));
		// Old prices appear only when nonzero. setFlags replaces the paint's flags with exactly
		// strike-through and anti-alias.
		if (Float.parseFloat(good.getPf_old()) != 0)
		{
			pfOldPriceText.setVisibility(View.VISIBLE);
			pfOldPriceText.setText("￥"
					+ Constants.priceFormat.format(Float.parseFloat(good.getPf_old())));
			pfOldPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		if (Float.parseFloat(good.getLs_old()) != 0)
		{
			lsOldPriceText.setVisibility(View.VISIBLE);
			lsOldPriceText.setText("￥"
					+ Constants.priceFormat.format(Float.parseFloat(good.getLs_old())));
			lsOldPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}

	/**
	 * Refreshes only the params text and resets the quantity to 1 with the unit, using the same
	 * two-space join; images and prices stay as they are.
	 */
	public void bindParams(Good good)
	{
		String paraStr = "";
		for (int i = 0 ; i < good.getParas().size(); i ++)
		{
			if (i == 0)
				paraStr +=  good.getParas().get(i).getValue();
			else
				paraStr +=  ("  " +good.getParas().get(i).getValue());
		}
		paramsText.setText(paraStr);
		quantityText.setText("1" + good.getPara());
	}

	/**
	 * Pages one ImageDetailFragment per url; each one also gets the full imageUrls list and its
	 * own position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter
	{
		public ArrayList<String> images;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> images)
		{
			super(fm);
			this.images = images;
		}

		/**
		 * notifyDataSetChanged makes the pager read getCount again after the list is swapped.
		 */
		public void setImages(ArrayList<String> images)
		{
			this.images = images;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return images == null ? 0 : images.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return ImageDetailFragment.newInstance(
					images.get(position),
					imageUrls,
					position);
		}
	}

	/**
	 * Pull-down asks the activity to reload the goods; bindGood later calls endRefreshing to close
	 * the refresh header.
	 */
	@Override
	public void onRefresh(BGARefreshLayout layout)
	{
		((GoodsDetail) getActivity()).loadGoodsInfo();
	}

	@Override
	public boolean onLoadMore(BGARefreshLayout refreshLayout)
	{
		// After a 500 ms delay the activity switches to the content tab. The Handler is bound to
		// the looper of the thread that calls onLoadMore.
		Handler handler = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message message)
			{
				((GoodsDetail) getActivity()).selectContentTab();
				return false;
			}
		});
		handler.sendEmptyMessageDelayed(0, 500);
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_2:
			((GoodsDetail) getActivity()).showSpecDialog();
			break;
		case R.id.comment_layout:
			((GoodsDetail) getActivity()).selectReviewsTab();
			break;
		}
	}

	/**
	 * Cancels any running countdown first so only one timer posts to countdownHandler. E_ldate is
	 * parsed as a whole number of seconds, and a non-numeric value throws NumberFormatException.
	 */
	public void startCountdown()
	{
		if (countdown != null)
		{
			countdown.cancel();
			countdown = null;
		}
		long countdownSeconds = Long.parseLong(currentGood.getE_ldate());
		countdown = new Countdown(countdownSeconds, 1000, countdownHandler);
		countdown.start();
	}

	public void stopCountdown()
	{
		if (countdown != null)
		{
			countdown.cancel();
			countdown = null;
		}
	}

	// what == 0 carries the remaining seconds; any other value means the countdown ended
	Handler countdownHandler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message message)
		{
			switch (message.what)
			{
			case 0:
				long seconds = (Long) message.obj;
				// Example: 90061 seconds gives 1 day (86400). The remaining 3661 give 1 hour, and
				// the 61 left give 1 minute and 1 second.
				int days = (int) (seconds / SECONDS_PER_DAY);
				int hours = (int) (seconds % SECONDS_PER_DAY / SECONDS_PER_HOUR);
				int minutes = (int) (seconds % SECONDS_PER_DAY
						% SECONDS_PER_HOUR / SECONDS_PER_MINUTE);
				int second = (int) (seconds % SECONDS_PER_DAY
						% SECONDS_PER_HOUR % SECONDS_PER_MINUTE);
				countdownText
						.setText(Html.fromHtml(getString(R.string.countdown,
								days, hours, minutes, second)));
				break;
			// The end state shows all zeros, then a dialog with the good_xj text; confirming
			// finishes the activity.
			default:
				countdownText.setText(Html.fromHtml(getString(R.string.countdown,
								0, 0, 0, 0)));
				new ConfirmDialog(getActivity(), getString(
						R.string.good_xj), new ConfirmDialog.ConfirmListener()
				{
					@Override
					public void onConfirm(boolean confirmed, Bundle extra)
					{
						if (confirmed)
							getActivity().finish();
					}

				}, false).show();
				break;
			}
			return false;
		}
	});

	/**
	 * Reports whole seconds, counting its own remainingSeconds instead of using
	 * millisUntilFinished.
	 */
	class Countdown extends org.cj.timer.CountDownTimer
	{
		long remainingSeconds;
		Handler handler;

		public Countdown(long seconds, long interval, Handler handler)
		{
			// The parent takes milliseconds, so seconds are multiplied by 1000; startCountdown
			// passes a 1000 ms interval.
			super(seconds * 1000, interval);
			remainingSeconds = seconds;
			this.handler = handler;
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Posts the current value and then decrements it, so the first tick shows the full
			// starting count.
			handler.obtainMessage(0, remainingSeconds--).sendToTarget();
		}

		@Override
		public void onFinish()
		{
			// -1 is the end signal, handled by the default branch of countdownHandler.
			handler.sendEmptyMessage(-1);
		}
	}
}
