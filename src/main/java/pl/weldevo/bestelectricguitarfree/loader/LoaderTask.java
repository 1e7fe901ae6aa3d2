package pl.weldevo.bestelectricguitarfree.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.EnumMap;
import java.util.Map;

/**
 * One shared holder of the app's ads: a banner and a full-screen ad per slot, each made and given
 * a request on first use.
 */
public class LoaderTask {
	private static LoaderTask instance = null;
	private Context context;
	private Map<AdName, AdView> banners = new EnumMap<AdName, AdView>(AdName.class);
	private Map<AdName, InterstitialAd> fullScreenAds = new EnumMap<AdName, InterstitialAd>(AdName.class);

	private LoaderTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LoaderTask getInstance(Context context) {
		if (instance == null)
			instance = new LoaderTask(context);
		return instance;
	}

	/**
	 * Shows the slot's banner in the container, moving it from the screen that held it before,
	 * and resumes it.
	 */
	public void onBannerAdResume(RelativeLayout container, AdName name) {
		AdView banner = banners.get(name);
		if (banner == null) {
			banner = new AdView(context);
			banner.setAdSize(AdSize.SMART_BANNER);
			banner.loadAd(new AdRequest.Builder().build());
			banners.put(name, banner);
		}
		if (banner.getParent() != container) {
			if (banner.getParent() != null)
				((ViewGroup) banner.getParent()).removeView(banner);
			container.addView(banner, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		banner.resume();
	}

	public void onBannerAdPause(AdName name) {
		AdView banner = banners.get(name);
		if (banner != null)
			banner.pause();
	}

	/**
	 * Shows the slot's full-screen ad when one is loaded, then asks for the next one.
	 */
	public void showFullScreenAd(AdName name) {
		InterstitialAd ad = fullScreenAds.get(name);
		if (ad == null) {
			ad = new InterstitialAd(context);
			fullScreenAds.put(name, ad);
		} else if (ad.isLoaded()) {
			ad.show();
		}
		ad.loadAd(new AdRequest.Builder().build());
	}
}
