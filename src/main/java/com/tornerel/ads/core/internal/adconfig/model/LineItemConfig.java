/*
 * LineItemConfig holds one ad line item's settings, read from a JSON object by fromJson. That
 * method copies the plain fields, keeps the network "param" value as a string and splits it into a
 * map of server extras, reads the header-bidding flag from that map, turns second-based times into
 * milliseconds, and builds the description text. The eCPM in use comes from three sources in a
 * fixed order: a bidding update, then the configured value, then the line-item value. Each eCPM
 * change rebuilds the description. Items sort by ascending priority number, then by descending
 * eCPM in use.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.rule.ImpCache;
import com.tornerel.ads.core.internal.adconfig.model.rule.ImpCap;
import com.tornerel.ads.core.internal.adconfig.model.rule.ImpPace;
import com.tornerel.ads.core.internal.adconfig.model.rule.PdrRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineItemConfig implements ILineItem, Comparable {
	/**
	 * Filled from the JSON "id" key; getId returns lineItemId instead, so the two ids are
	 * distinct.
	 */
	private String itemId;
	private String name;
	private AdType adType;
	private BannerAdSize bannerAdSize;
	/**
	 * This field and adUnit, requestTimeOut, loadTimeOut and headerBiddingTimeOut are
	 * package-private with no setter here, so they stay 0 or null unless code in this package
	 * assigns them.
	 */
	int bannerRefreshInterval;
	private Network network;
	private String className;
	private String params;
	private String description;
	AdUnitHolder adUnit;
	private int priority;
	private String ecpmText;
	private float ecpm;
	private int ratio;
	private String lineItemId;
	private ImpCap impCap;
	private ImpPace impPace;
	private ImpCache impCache;
	int requestTimeOut;
	int loadTimeOut;
	private boolean headerBidding;
	int headerBiddingTimeOut;
	/**
	 * A value of 0 or less means no update; getEcpm and isEcpmUpdated both test for a value
	 * greater than 0.
	 */
	private float updatedEcpm;
	private String lineItemEcpmText;
	private float lineItemEcpm;
	private String networkSdkVersion;
	private String mediationVersion;
	private String rwvvid;
	private boolean eventTrackEnabled = true;  // 是否使用SDK上报事件
	private int position;
	private List<PdrRule> pdrList = new ArrayList<>();
	/**
	 * Stored in milliseconds; fromJson multiplies the configured seconds by 1000.
	 */
	private int requestErrorTime, requestFreezeTime, requestInvalidTime;
	private Map<String, String> serverExtras;
	private String callback, upUrl;

	private String tId;

	/**
	 * Returns an item with every field unset, including a null serverExtras map, unlike fromJson
	 * with a non-null object.
	 */
	public static LineItemConfig create() {
		return new LineItemConfig();
	}

	private LineItemConfig() {
	}

	public void setNetworkSdkVersion(String version) {
		networkSdkVersion = version;
	}

	@Override
	public String getNetworkSdkVersion() {
		return networkSdkVersion;
	}

	public void setMediationVersion(String version) {
		mediationVersion = version;
	}

	@Override
	public String getMediationVersion() {
		return mediationVersion;
	}

	public static LineItemConfig fromJson(JSONObject jsonObject) {
		LineItemConfig lineItemConfig = new LineItemConfig();
		if (jsonObject != null) {
			lineItemConfig.itemId = jsonObject.optString("id");
			lineItemConfig.name = jsonObject.optString("name");
			lineItemConfig.adType = AdType.from(jsonObject.optInt("ad_type"));
			// A missing "banner_size" passes -1 to BannerAdSize.getSize.
			lineItemConfig.bannerAdSize = BannerAdSize.getSize(jsonObject.optInt("banner_size", -1));
			// 获取网络参数
			JSONObject networkJsonObject = jsonObject.optJSONObject("network");
			if (networkJsonObject != null) {
				lineItemConfig.network = Network.fromId(networkJsonObject.optInt("id"));
				lineItemConfig.className = networkJsonObject.optString("class");
				// Any JSON type is kept through toString(), so a nested object is stored as its
				// JSON text and parsed again by parseServerExtras.
				Object param = networkJsonObject.opt("param");
				if (param != null) {
					lineItemConfig.params = param.toString();
				}
			}
			// This must run after params is set, because parseServerExtras reads that field; the
			// header-bidding check below depends on the map it returns.
			lineItemConfig.serverExtras = lineItemConfig.parseServerExtras();

			//header_bidding参数
			try {
				Map<String, String> serverExtras = lineItemConfig.getServerExtras();
				if (serverExtras.containsKey("header_bidding")) {
					String headerBiddingValue = serverExtras.get("header_bidding");
					if (!TextUtils.isEmpty(headerBiddingValue)) {
						// "1" or " 1 " gives true; any other number gives false. Non-numeric text
						// throws NumberFormatException, which the catch below prints, and the flag
						// stays false.
						lineItemConfig.headerBidding = Integer.valueOf(headerBiddingValue.trim()) == 1;
					}
				}

			} catch (Exception | Error throwable) {
				throwable.printStackTrace();
			}


			lineItemConfig.priority = jsonObject.optInt("priority", 1);
			lineItemConfig.ecpmText = jsonObject.optString("ecpm");
			// optString returns "" when "ecpm" is absent, and Float.valueOf("") throws
			// NumberFormatException out of fromJson, so "ecpm" must be present and numeric.
			lineItemConfig.ecpm = Float.valueOf(lineItemConfig.ecpmText);
			lineItemConfig.ratio = jsonObject.optInt("ratio");
			lineItemConfig.lineItemId = jsonObject.optString("lineitem_id");
			lineItemConfig.lineItemEcpmText = jsonObject.optString("lineitem_ecpm");
			// Unlike ecpm, the line-item eCPM is optional; when its text is empty, lineItemEcpm
			// stays 0.
			if (!TextUtils.isEmpty(lineItemConfig.lineItemEcpmText)) {
				lineItemConfig.lineItemEcpm = Float.valueOf(lineItemConfig.lineItemEcpmText);
			}
			lineItemConfig.impCap = ImpCap.fromJson(jsonObject.optJSONObject("imp_cap"));
			lineItemConfig.impPace = ImpPace.fromJson(jsonObject.optJSONObject("imp_pace"));
			lineItemConfig.impCache = ImpCache.fromJson(jsonObject.optJSONObject("imp_cache"));
			// Seconds become milliseconds, for example 30 becomes 30000; a missing key gives 0.
			lineItemConfig.requestErrorTime = jsonObject.optInt("request_error_time") * 1000;
			lineItemConfig.requestFreezeTime = jsonObject.optInt("request_freeze_time") * 1000;
			lineItemConfig.requestInvalidTime = jsonObject.optInt("request_invalid_time") * 1000;
			lineItemConfig.callback = jsonObject.optString("cb");
			lineItemConfig.upUrl = jsonObject.optString("up");

			JSONArray pdrsJsonArray = jsonObject.optJSONArray("pdr");
			if (pdrsJsonArray != null) {
				for (int i = 0; i < pdrsJsonArray.length(); i++) {
					// A non-object entry gives null from optJSONObject, and that null is passed to
					// PdrRule.fromJson unchanged.
					PdrRule pdr = PdrRule.fromJson(pdrsJsonArray.optJSONObject(i));
					lineItemConfig.pdrList.add(pdr);
				}
			}

			// Runs last so the text reflects the parsed priority, eCPM, ratio and params. It
			// dereferences network, so the JSON needs a "network" object with a known id.
			lineItemConfig.buildDescription();
		}
		return lineItemConfig;
	}

	/**
	 * Produces text such as "Foo(NetName): priority-1, eCPM-2.5, ratio-10, {...}". It uses the
	 * eCPM in use, so setEcpm, updateEcpm and resetUpdatedEcpm all call it again. Params are
	 * omitted for the networks that isParamSupported rejects.
	 */
	private void buildDescription() {
		if (isParamSupported()) {
			description = name + "(" + network.getNetworkName() + "): priority-" + priority +
					", eCPM-" + getEcpm() + ", ratio-" + ratio + ", " + params;
		} else {
			description = name + "(" + network.getNetworkName() + "): priority-" + priority +
					", eCPM-" + getEcpm() + ", ratio-" + ratio;
		}
	}

	public void setEcpm(float ecpm) {
		this.ecpm = ecpm;
		// The text form is rebuilt from the float, so 1.5f becomes "1.5". equals compares this
		// text for non-bidding items.
		ecpmText = String.valueOf(ecpm);
		buildDescription();
	}

	public String getItemId() {
		return itemId;
	}

	@Override
	public String getId() {
		return lineItemId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AdType getAdType() {
		return adType;
	}

	@Override
	public BannerAdSize getBannerAdSize() {
		return bannerAdSize;
	}

	public void setBannerAdSize(BannerAdSize bannerAdSize) {
		this.bannerAdSize = bannerAdSize;
	}

	@Override
	public int getBannerRefreshInterval() {
		return bannerRefreshInterval;
	}

	public void setRWVVID(String rwvvid) {
		this.rwvvid = rwvvid;
	}

	@Override
	public String getRWVVID() {
		return rwvvid;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	@Override
	public IAdUnit getAdUnit() {
		return getAdUnitHolder();
	}

	public String getClassName() {
		return className;
	}

	private boolean isParamSupported() {
		// MARKETPLACE and CREATIVE items keep their params internally, but getParams and the
		// description hide them.
		return network != Network.MARKETPLACE && network != Network.CREATIVE;
	}

	public String getParams() {
		return isParamSupported() ? params : "";
	}

	@Override
	public Map<String, String> getServerExtras() {
		return serverExtras;
	}

	/**
	 * Each value is read with optString, so numbers and nested objects become strings. Malformed
	 * JSON is printed and leaves whatever entries were read before the error. Empty params give an
	 * empty map, never null.
	 */
	private Map<String, String> parseServerExtras() {
		if (TextUtils.isEmpty(params)) {
			return new HashMap<>();
		}
		Map<String, String> serverExtras = new HashMap<>();
		try {
			JSONObject params = new JSONObject(this.params);
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				serverExtras.put(key, params.optString(key));
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return serverExtras;
	}

	@Override
	public String getNetworkAdUnitId() {
		Map<String, String> serverExtras = getServerExtras();
		// Switching on a null network throws NullPointerException. Each case reads the extras key
		// that the network uses for its unit id and returns null if that key is absent.
		switch (getNetwork()) {
			case ADCOLONY:
				return serverExtras.get("zone_id");
			case ADMOB:
				return serverExtras.get("adunit_id");
			case APPLOVIN:
				return serverExtras.get("zone_id");
			case CHARTBOOST:
				return serverExtras.get("location");
			case FACEBOOK:
				return serverExtras.get("placement_id");
			case IRON_SOURCE:
				return serverExtras.get("instance_id");
			case MOPUB:
				return serverExtras.get("adunit_id");
			case UNITY:
				return serverExtras.get("placement_id");
			case MARKETPLACE:
				String marketplacePlacementId = serverExtras.get("placement_id");
				if (!TextUtils.isEmpty(marketplacePlacementId)) {
					return marketplacePlacementId;
				} else {
					// The fallback needs adUnit to be set, or it throws NullPointerException.
					return this.getAdUnitHolder().getId();
				}
			case FYBER:
				return serverExtras.get("spot_id");
			case INMOBI:
				return serverExtras.get("placement_id");
			case VUNGLE:
				return serverExtras.get("placement_reference_id");
			case DFP:
				return serverExtras.get("adunit_id");
			case CREATIVE:
				// CREATIVE, AMAZON, TMS and every network not listed use the line-item id instead
				// of an extras key.
				return this.getLineItemId();
			case DAP:
				return serverExtras.get("placement_id");
			case BAIDU:
				return serverExtras.get("adplace_id");
			case DISPLAYIO:
				return serverExtras.get("placement_id");
			case TOUTIAO:
				return serverExtras.get("code_id");
			case GDT:
				return serverExtras.get("pos_id");
			case AMAZON:
				return this.getLineItemId();
			case FLURRY:
				return serverExtras.get("adunit_name");
			case TAPJOY:
				return serverExtras.get("placement_name");
			case _360:
				return serverExtras.get("adspace_id");
			case XIAOMI:
				return serverExtras.get("position_id");
			case _4399:
				return serverExtras.get("pos_id");
			case OPPO:
				return serverExtras.get("pos_id");
			case VIVO:
				return serverExtras.get("pos_id");
			case MINTEGRAL:
				return serverExtras.get("adunit_id");
			case NEND:
				return serverExtras.get("spot_id");
			case ADGENERATION:
				return serverExtras.get("location_id");
			case MAIO:
				return serverExtras.get("zone_id");
			case ALIGAMES:
				return serverExtras.get("post_id");
			case CRITEO:
				return serverExtras.get("unit_id");
			case ZHONGHUI_ADS:
				return serverExtras.get("pos_id");
			case TMS:
				return this.getLineItemId();
			case FIVE:
				return serverExtras.get("slot_id");
			case KUAISHOU:
				return serverExtras.get("post_id");
			case IMOBILE:
				return serverExtras.get("spot_id");
			case PANGLE:
				return serverExtras.get("code_id");
			case SIGMOB:
				return serverExtras.get("placement_id");
			case PREBID:
				return serverExtras.get("adunit_id");
			case OUPENG:
				return serverExtras.get("slot_id");
			case APPNEXUS:
				return serverExtras.get("placement_id");
			case IFLY:
				return serverExtras.get("adunit_id");
			case TUIA:
				return serverExtras.get("slot_id");
			case YOUDAO:
				return serverExtras.get("adunit_id");
			case APPLOVIN_MAX:
				return serverExtras.get("adunit_id");
			case MOBRAIN:
				return serverExtras.get("code_id");
			case ALIBC:
				return serverExtras.get("pid");
			case QTT:
				return serverExtras.get("slot_id");
			case LINKAI:
				return serverExtras.get("position_id");
			case JAD:
				return serverExtras.get("placement_id");
			case YKY:
				return serverExtras.get("pos_id");
			case TOPON:
				return serverExtras.get("placement_id");
			case MEISHU:
				return serverExtras.get("pid");
			case TRADPLUS:
				return serverExtras.get("adunit_id");
			case SAN:
				return serverExtras.get("placement_id");
			case MINT:
				return serverExtras.get("placement_id");
			default:
				return this.getLineItemId();
		}
	}

	public boolean isInterstitial() {
		Map<String, String> serverExtras = getServerExtras();
		// Each listed network uses its own mode values; for example, TOUTIAO or PANGLE with "3"
		// gives true. XIAOMI and KUAISHOU treat 0 as interstitial, so a missing key, read as -1,
		// gives false. GDT also requires content_type 1. Networks not listed give false.
		switch (getNetwork()) {
			case BAIDU:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case TOUTIAO:
				int toutiaoInterstitialMode = getIntExtra(serverExtras, "interstitial_mode");
				return toutiaoInterstitialMode == 1 || toutiaoInterstitialMode == 3;
			case GDT:
				return getIntExtra(serverExtras, "interstitial_mode") == 1 &&
						getIntExtra(serverExtras, "content_type") == 1;
			case XIAOMI:
				return getIntExtra(serverExtras, "interstitial_mode") == 0;
			case OPPO:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case MINTEGRAL:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case NEND:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case KUAISHOU:
				return getIntExtra(serverExtras, "interstitial_mode") == 0;
			case PANGLE:
				int pangleInterstitialMode = getIntExtra(serverExtras, "interstitial_mode");
				return pangleInterstitialMode == 1 || pangleInterstitialMode == 3;
			case PREBID:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case IFLY:
				return getIntExtra(serverExtras, "interstitial_mode") == 1;
			case MOBRAIN:
				int interstitialMode = getIntExtra(serverExtras, "interstitial_mode");
				return interstitialMode == 1 || interstitialMode == 2;
		}
		return false;
	}

	/**
	 * A missing or blank value returns -1; " 2 " is trimmed to 2. Non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public static int getIntExtra(Map<String, String> serverExtras, String key) {
		String value = serverExtras.get(key);
		return value != null && !TextUtils.isEmpty(value.trim()) ? Integer.parseInt(value.trim()) : -1;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	public String getEcpmString() {
		return String.valueOf(getEcpm());
	}

	@Override
	public float getEcpm() {
		// Example: with updatedEcpm 0, ecpm 0 and lineItemEcpm 1.2, the result is 1.2. After
		// updateEcpm(2.5) it is 2.5, and after resetUpdatedEcpm it is 1.2 again.
		return updatedEcpm > 0 ? updatedEcpm : getFallbackEcpm();
	}

	public float getFallbackEcpm() {
		return ecpm > 0 ? ecpm : lineItemEcpm;
	}

	@Override
	public void updateEcpm(float ecpm) {
		// A value of 0 or less leaves getEcpm on the fallback, the same as resetUpdatedEcpm.
		this.updatedEcpm = ecpm;
		buildDescription();
	}

	public void resetUpdatedEcpm() {
		this.updatedEcpm = 0;
		buildDescription();
	}

	public boolean isEcpmUpdated() {
		return updatedEcpm > 0;
	}

	public float getUpdatedEcpm() {
		return updatedEcpm;
	}

	public int getRatio() {
		return ratio;
	}

	public String getLineItemId() {
		return lineItemId;
    }

	public ImpCap getImpCap() {
		return impCap;
	}

	public ImpPace getImpPace() {
		return impPace;
	}

	public ImpCache getImpCache() {
		return impCache;
	}

	@Override
	public boolean isHeaderBidding() {
		return headerBidding;
	}

	@Override
	public int getRequestTimeOut() {
		return requestTimeOut;
	}

	public int getLoadTimeOut() {
		return loadTimeOut;
	}

	@Override
	public int getHeaderBiddingTimeOut() {
		return headerBiddingTimeOut;
	}

	public int getRequestErrorTime() {
		return requestErrorTime;
	}

	public int getRequestFreezeTime() {
		return requestFreezeTime;
	}

	public int getRequestInvalidTime() {
		return requestInvalidTime;
	}

	public String getCallback() {
		return callback;
	}

	public String getUp() {
		return upUrl;
	}

	public List<PdrRule> getPdrList() {
		// Returns a copy, so callers cannot add or remove rules in the stored list.
		return new ArrayList<>(pdrList);
	}

	public String getDescription() {
		return description;
	}

	public AdUnitHolder getAdUnitHolder() {
		return adUnit;
	}

	@Override
	public void enableEventTrack(boolean enable) {
		this.eventTrackEnabled = enable;
	}

	public boolean isEventTrackEnabled() {
		return eventTrackEnabled;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException if o is not a LineItemConfig.
		return compareByPriority((LineItemConfig) o);
	}

	/**
	 * A lower priority number sorts first: priority 1 against 2 gives -1. At equal priority the
	 * higher eCPM in use sorts first: 3.5 against 2.0 gives -1. Because getEcpm includes bidding
	 * updates, updating an item already in a sorted collection changes its order without
	 * re-sorting.
	 */
	public int compareByPriority(LineItemConfig o) {
		if (this.priority > o.priority) {
			return 1;
		} else if (this.priority < o.priority) {
			return -1;
		} else {
			if (this.getEcpm() > o.getEcpm()) {
				return -1;
			} else if (this.getEcpm() < o.getEcpm()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	public String toDebugString() {
		// network and adType are dereferenced, and bannerAdSize is too for banner items. The raw
		// ecpm and line-item eCPM appear beside the eCPM in use so the fallback choice can be
		// seen.
		return new StringBuilder()
				.append("name: ").append(name)
				.append(", network: ").append(network.toString()).append("-").append(networkSdkVersion).append("-").append(mediationVersion)
				.append(", adType: ").append(adType.getName())
				.append(", params: ").append(getParams())
				.append(adType == AdType.Banner ? ", bannerAdSize: " + bannerAdSize.getDesc() : "")
				.append(adType == AdType.Banner ? ", bannerAdRefreshInterval: " + bannerRefreshInterval : "")
				.append(", priority:").append(priority)
				.append(", eCPM: ").append(ecpm).append(", LineItem eCPM: ").append(lineItemEcpm)
				.append(updatedEcpm > 0 ? ", updated eCPM: " + updatedEcpm : "").append(", used eCPM: ").append(getEcpm())
				.append(", ratio: ").append(ratio)
				.append(", isHeaderBidding: ").append(headerBidding)
				.append(", ImpCap: [").append(impCap).append("]")
				.append(", ImpPace: [").append(impPace).append("]")
				.append(", ImpCache: [").append(impCache).append("]")
				.append(", SkipAd: [").append(adUnit != null ? adUnit.getSkipAdFrom() + " ==> " + adUnit.getSkipAdTo() : "").append("]")
				.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// The exact class check means a subclass instance never equals a LineItemConfig.
		if (obj == null || obj.getClass() != LineItemConfig.class) {
			return false;
		}
		LineItemConfig other = (LineItemConfig) obj;
		// Names, ids and the eCPM update are not compared, so two items with the same delivery
		// settings are equal even if they come from different line items.
		boolean result = this.adType.equals(other.adType)
				&& this.bannerAdSize == other.bannerAdSize
				&& this.bannerRefreshInterval == other.bannerRefreshInterval
				&& this.network == other.network
				&& this.className.equals(other.className)
				&& this.params.equals(other.params)
				&& this.priority == other.priority
				&& this.ratio == other.ratio
				&& this.headerBidding == other.headerBidding
				&& this.requestTimeOut == other.requestTimeOut
				&& this.loadTimeOut == other.loadTimeOut
				&& this.headerBiddingTimeOut == other.headerBiddingTimeOut
				&& this.requestErrorTime == other.requestErrorTime
				&& this.requestFreezeTime == other.requestFreezeTime
				&& this.requestInvalidTime == other.requestInvalidTime
				&& this.upUrl.equals(other.upUrl);
		// For header-bidding items the configured eCPM text is ignored, so two bidding items that
		// differ only in price are equal.
		if (!isHeaderBidding()) {
			result = result && this.ecpmText.equals(other.ecpmText)
					&& this.lineItemEcpmText.equals(other.lineItemEcpmText);
		}
		return result;
	}

	/** Hashes only the fields that equals always compares, so equal items hash alike. */
	@Override
	public int hashCode() {
		return Objects.hash(adType, bannerAdSize, bannerRefreshInterval, network, className, params, priority, ratio,
				headerBidding, requestTimeOut, loadTimeOut, headerBiddingTimeOut, requestErrorTime, requestFreezeTime,
				requestInvalidTime, upUrl);
	}

	public void setTId(String tId) {
		this.tId = tId;
	}

	@Override
	public String getTId() {
		return tId;
	}

	@Override
	public SecondaryLineItem getSecondaryLineItem() {
		// Always null; this type never carries a secondary line item.
		return null;
	}
}
