/*
 * Robolectric tests of the install-referrer helper. Each test installs the store package with a
 * bound service that returns a given referrer, runs the helper and idles the main looper before
 * reading the organic flag and pid source. After the first answer the helper answers from stored
 * values, so a store whose referrer changes later is ignored.
 */
package com.elroto.installreferer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elroto.installreferer.store.StoreReferrerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntallRefererHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private String answer;

	@Before
	public void setUp() {
		// IS_ORIGIN is static, so it is reset before each test to keep one test's value from
		// leaking into the next.
		Cantants.IS_ORIGIN = false;
	}

	private void store(String referrer) {
		shadowOf(app.getPackageManager()).installPackage(StoreReferrerService.storePackage());
		shadowOf(app).setComponentNameAndServiceForBindService(StoreReferrerService.COMPONENT,
				StoreReferrerService.binder(referrer));
	}

	private String init() {
		// The callback stores "organic source" as one string, e.g. "true XY_int".
		IntallRefererHelper.initInstallReferer(app, (isOrganic, source) -> answer = isOrganic + " " + source);
		// Runs the main-looper work queued by the helper before answer is read.
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	@Test
	public void initInstallRefererAsksTheStoreOnceThenAnswersFromStoredValues() {
		store("utm_source=ads&utm_medium=organic&pid=XY_int");
		assertEquals("true XY_int", init());
		store("utm_source=ads&pid=ZZ_int");
		assertEquals("true XY_int", init());
	}

	@Test
	public void obtainReferrerSetsIsOriginFromTheStoreThenFromStoredValues() {
		store("utm_medium=organic");
		IntallRefererHelper.obtainReferrer(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Cantants.IS_ORIGIN);
		Cantants.IS_ORIGIN = false;
		// No idle here: the second call must set the flag at once from stored values.
		IntallRefererHelper.obtainReferrer(app);
		assertTrue(Cantants.IS_ORIGIN);
	}

	@Test
	public void organicAtTheReferrersStartCounts() {
		store("utm_medium=organic&pid=AB_int");
		assertEquals("true AB_int", init());
	}

	@Test
	public void pidMatchStopsAtTheEndOfItsParameter() {
		// The expected source is DH_int, not the rest of the string, because the pid match stops
		// at the next &. With no organic medium the flag is false.
		store("pid=DH_int&c=X_int");
		assertEquals("false DH_int", init());
	}

	@Test
	public void referrerWithoutPidHasUnknownSource() {
		store("utm_source=ads");
		assertEquals("false unknown", init());
	}

	@Test
	public void missingStoreIsStoredAsNonOrganic() {
		// With no store installed the first answer is "false unknown", and that answer is kept
		// even after a store appears.
		assertEquals("false unknown", init());
		store("utm_medium=organic");
		assertEquals("false unknown", init());
	}
}
