package com.elroto.installreferer.store;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the app store's install referrer service: answers the referrer text it was bound
 * with. Under Robolectric a caller installs {@link #storePackage()} and maps {@link #COMPONENT} to
 * {@link #binder(String)}.
 */
public class StoreReferrerService extends Service {

	/** The store's package and service, as InstallReferrerClient binds to them. */
	public static final ComponentName COMPONENT = new ComponentName("com.android.vending",
			"com.google.android.finsky.externalreferrer.GetInstallReferrerService");

	/** The bind Intent's extra holding the referrer text to answer. */
	public static final String EXTRA_REFERRER = "install_referrer";

	@Override
	public IBinder onBind(final Intent intent) {
		return new IGetInstallReferrerService.Stub() {
			@Override
			public Bundle c(Bundle request) {
				Bundle answer = new Bundle();
				answer.putString("install_referrer", intent.getStringExtra(EXTRA_REFERRER));
				return answer;
			}
		};
	}

	/**
	 * The store's package with its referrer service, at the lowest version the client accepts.
	 */
	public static PackageInfo storePackage() {
		ServiceInfo service = new ServiceInfo();
		service.packageName = COMPONENT.getPackageName();
		service.name = COMPONENT.getClassName();
		PackageInfo store = new PackageInfo();
		store.packageName = COMPONENT.getPackageName();
		store.versionCode = 80837300;
		store.services = new ServiceInfo[] {service};
		return store;
	}

	/**
	 * The binder this service gives to a client bound with the referrer text.
	 */
	public static IBinder binder(String referrer) {
		return new StoreReferrerService().onBind(new Intent().putExtra(EXTRA_REFERRER, referrer));
	}
}
