package com.lanvino.voip.ui.settings.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.ScrollLinearLayoutManager;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.solmetro.gd.R;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class AboutScreen extends BaseScreen implements ISimpleDataProvider<AboutText>, OnRecyclerItemClickListener{

	/**
	 * Rows in display order, filled by initData in the constructor, so adapter positions index
	 * straight into this list.
	 */
	private List<AboutText> mData = new LinkedList<>();
	@Inject(id=R.id.about_screen_list, inv=true, col=false)
	private RecyclerView mRecyclerView;
	private ScrollLinearLayoutManager mLayoutManager;
	@Inject(id=R.id.about_screen_company_logo, inv=true, col=false)
	private ImageView mLogoImage;
	@Inject(id=R.id.about_screen_co_brand_logo, inv=true, col=false)
	private ImageView coBrandLogo;

	/** Scrolls the list once to its last item */
	private Runnable mScroller = new Runnable() {
		public void run() {
			if (!mAutoScrollStarted) {
				mLayoutManager.smoothScrollToPosition(mRecyclerView, null,
						mData.size() - 1);
				mAutoScrollStarted = true;
			}
		}
	};

	private Handler mHandler = new Handler();
	/**
	 * Set the first time mScroller runs and stays true for the life of this screen.
	 */
	private boolean mAutoScrollStarted;
	/**
	 * Kept so onItemClick can match a tapped row and build the view intent; null or blank means no
	 * link row was added for it.
	 */
	private String aboutUrl1;
	private String aboutUrl2;
	/**
	 * Decoded from ESetting.ColorAboutText; it tints the list text, the co-brand logo and, unless
	 * raw logos are requested, the company logo.
	 */
	private int aboutTextColor;

	public AboutScreen(final MainActivity activity)
	{
		super(activity);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager =  new ScrollLinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		ISettingsCtrlActions settings = activity.getController().getSettingsCtrl().getEvents();
		aboutTextColor  =  Coloring.get().decodeColor(settings.getStr(ESetting.ColorAboutText));
		// Rows are built before the adapter is created and attached, so the list is complete when
		// it first binds.
		initData();
		updateViews();
		final AboutListAdapter adapter = new AboutListAdapter(mRecyclerView, R.layout.about_text_item, aboutTextColor);
		adapter.setOnItemClickListener(this);
		adapter.setDataProvider(this);
		mRecyclerView.setAdapter(adapter);
		mLayoutManager.setSpeed(3000);
		mToolbarLeft.setTitle(R.string.tAbout);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The tint is skipped when UseRawLogoImages is set, so the branded image keeps its own
		// colours.
		RemoteBitmapUtils.insertRuntimeBranded(mLogoImage,   ESetting.RuntimeBrandingAboutLogo, R.drawable.company_logo);
		if (!Controllers.get().settings.getBool(ESetting.UseRawLogoImages)) {
			mLogoImage.setColorFilter(aboutTextColor);
		}
	}

	protected void onRefresh() {
		super.onRefresh();
		// The one-time scroll to the bottom starts 200 ms after a refresh.
		mHandler.postDelayed(mScroller, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a scroll that is still pending so it cannot touch the list after the screen is
		// destroyed.
		mHandler.removeCallbacks(mScroller);
	}

	private void updateViews()
	{
		// The co-brand logo is made visible only when its gui key is Enabled; otherwise its
		// visibility is left as the layout sets it.
		if(shouldShow(ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CoBrandingLogo")))
		{
			coBrandLogo.setImageResource(R.drawable.cobrand_logo2);
			coBrandLogo.setColorFilter(aboutTextColor);
			coBrandLogo.setVisibility(View.VISIBLE);
		}
	}
	
	private void initData()
	{
		IGuiKey item1 = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("AboutCopyRightsLicensors");
		IGuiKey item2 = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("AboutCounterPathCopyRights");
		IGuiKey item3 = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CoBrandingLogo");
		
		// Gives a suffix such as " (type)" after the app name, or nothing when
		// FeatureHideLicenseType is set.
		String licenseType = Controllers.get().settings.getBool(ESetting.FeatureHideLicenseType)
				? "" : " (" + LicenseUtil.getAppBaseLicenseType().getLicenseTypeString() + ")";
		String appName = Utils.getLongApplicationName() + licenseType;
		String version = LocalString.getStr(R.string.tAboutVersion) + " " + Utils.getFullVersion();
		// Stays empty when FeatureSimpleVersionInfo is set; its row is still added below, as a
		// blank line.
		String date = "";
		if(!Controllers.get().settings.getBool(ESetting.FeatureSimpleVersionInfo))
		{
			// Example: the version row becomes the localized version word, the full version, then
			// the localized debug or release word.
			version += ' ' + (Utils.isDebug() ? LocalString.getStr(R.string.tDebug) : LocalString.getStr(R.string.tRelease));
			date = Utils.getBuildDate() + " (SDK " + Utils.getBuildPlatform() + ")";
		}

		mData.add(new AboutText(appName));
		mData.add(new AboutText(date));
		mData.add(new AboutText(version));

		aboutUrl1 = Controllers.get().settings.getStr(ESetting.AboutUrl1);
		if (aboutUrl1 != null && !aboutUrl1.trim().isEmpty()) {
			String aboutUrl1Label = getMainActivity().getString(R.string.tAboutUrl1Label);
			// When the label resource is blank, the URL itself becomes the link text, which
			// onItemClick also checks for.
			if (aboutUrl1Label.trim().isEmpty()) {
				aboutUrl1Label = aboutUrl1;
			}
			String aboutUrl1Card = String.format("<html><a href=\"%s\">%s</a></html>", aboutUrl1, aboutUrl1Label);
			mData.add(new AboutText(Html.fromHtml(aboutUrl1Card)));
		}

		aboutUrl2 = Controllers.get().settings.getStr(ESetting.AboutUrl2);
		if (aboutUrl2 != null && !aboutUrl2.trim().isEmpty()) {
			String aboutUrl2Label = getMainActivity().getString(R.string.tAboutUrl2Label);
			if (aboutUrl2Label.trim().isEmpty()) {
				aboutUrl2Label = aboutUrl2;
			}
			String aboutUrl2Card = String.format("<html><a href=\"%s\">%s</a></html>", aboutUrl2, aboutUrl2Label);
			mData.add(new AboutText(Html.fromHtml(aboutUrl2Card)));
		}

		String copyright = LocalString.getStr(R.string.tCopyright) + " " +
				Utils.getLongVendorName() + " " + LocalString.getStr(R.string.tAllRights);

		if (shouldShow(item2)) {
			copyright = "";
		}

		if (Controllers.get().settings.getBool(ESetting.FeatureGenband)) {
			copyright = LocalString.getStr(R.string.tGenbandAboutCopyrightContent);
		}

		if (shouldShow(item1)) {
			copyright = LocalString.getBrandedString(LocalString.getStr(R.string.tBrandedAboutCopyrightContent));
		}

		if (!TextUtils.isEmpty(copyright))
			mData.add(new AboutText(copyright));

		if (Controllers.get().settings.getBool(ESetting.FeatureTsmTunnel)) {
			mData.add(new AboutText(LocalString.getStr(R.string.tAbout_libTsc)));
		}

		// The labelled block lets break skip the Opus row; the row is added when either Opus
		// preference is not Hidden or either Opus setting is on.
		please_show_opus_wifi:
		{
			boolean should_show_opus_wifi = ClientConfig.get().getGuiVisibilities().get(ClientConfig.get().getGuiKeyMap().getGuiKey(R.string.OPUSFB_Wifi_PrefKey)) != EGuiVisibility.Hidden
					|| Controllers.get().settings.getBool(ESetting.OPUSFBWifi);
			boolean should_show_opus_cell = ClientConfig.get().getGuiVisibilities().get(ClientConfig.get().getGuiKeyMap().getGuiKey(R.string.OPUSFB_PrefKey)) != EGuiVisibility.Hidden
					|| Controllers.get().settings.getBool(ESetting.OPUSFBCell);
			if (!should_show_opus_cell && !should_show_opus_wifi) break please_show_opus_wifi;
			mData.add(new AboutText(LocalString.getStr(R.string.tAbout_opusCodec)));
		}

		boolean should_show_vp8_wifi = ClientConfig.get().getGuiVisibilities().get(ClientConfig.get().getGuiKeyMap().getGuiKey(R.string.OPUSFB_Wifi_PrefKey)) != EGuiVisibility.Hidden
				|| Controllers.get().settings.getBool(ESetting.OPUSFBWifi);

		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_libSrtp)));
		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_openSsl)));
		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_gsmCodec)));
		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_silkCodec)));
		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_WebRtc)));
		if (should_show_vp8_wifi) {
			mData.add(new AboutText(LocalString.getStr(R.string.tAbout_vp8Codec)));
		}
		mData.add(new AboutText(LocalString.getStr(R.string.tAbout_libYuv)));
		// One notice row is added if item2 or item3 is Enabled, even when both are.
		if (shouldShow(item2) || shouldShow(item3)) {
			mData.add(new AboutText(LocalString.getStr(R.string.tAboutCounterPathCopyRights)));
		}
	}

	/**
	 * Returns true only for Enabled; a null visibility, Hidden or any other value gives false.
	 */
	public Boolean shouldShow(IGuiKey guiKey) {
		EGuiVisibility vis = ClientConfig.get().getGuiVisibility(guiKey);
		if (vis != null) {
			if (vis == EGuiVisibility.Enabled)
				return true;
			return false;
		}return false;
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.about_screen_layout;
	}

	public EScreen getScreen()
	{
		return EScreen.AboutScreen;
	}
	
	public EScreenGroup getScreenGroup()
	{
		return EScreenGroup.Settings;
	}

	@Override
	public Collection<? extends AboutText> getData() {
		return mData;
	}

	@Override
	public AboutText getItemAt(int position) {
		return mData.get(position);
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState aScreenState) {

	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState) {

	}

	@Override
	public void clean() {

	}

	@Override
	public void onItemClick(View view, int position) {
		AboutText clickedText = mData.get(position);
		Intent i;
		if (clickedText.spanned != null) {
			if (String.valueOf(clickedText.getSpanned()).equals(LocalString.getStr(R.string.tAboutUrl1Label))
					|| String.valueOf(clickedText.getSpanned()).equals(aboutUrl1)) {
				i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(aboutUrl1));
				getMainActivity().startActivity(i);
			}
			if (String.valueOf(clickedText.getSpanned()).equals(LocalString.getStr(R.string.tAboutUrl2Label))
					|| String.valueOf(clickedText.getSpanned()).equals(aboutUrl2)) {
				i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(aboutUrl2));
				getMainActivity().startActivity(i);
			}
		}
	}
}
