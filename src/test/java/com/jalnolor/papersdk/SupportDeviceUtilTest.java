/*
 * Checks SupportDeviceUtil.isSupport against supportDevice settings cached in shared preferences,
 * and its fallback to YearClass when those settings are empty, incomplete or unparsable.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.facebook.device.yearclass.YearClass;
import com.jalnolor.papersdk.util.SupportDeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportDeviceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean supportWith(String config) {
        // commit writes synchronously, so isSupport reads the settings just stored.
        context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).edit().putString("KEY_SAAS_CONFIG", config).commit();
        return SupportDeviceUtil.isSupport(context);
    }

    @Test
    public void answersFromCachedListsAndMinimums() {
        String model = "\"" + Build.MODEL + "\"";
        // A model found in both lists is supported, so supportList wins over notSupportList and
        // over minCore 999.
        assertTrue(supportWith("{\"supportDevice\":{\"supportList\":[" + model + "],\"notSupportList\":[" + model + "],\"minCore\":999}}"));
        assertFalse(supportWith("{\"supportDevice\":{\"notSupportList\":[" + model + "],\"minCore\":1}}"));
        // An empty supportList with low minimums passes on the minimums.
        assertTrue(supportWith("{\"supportDevice\":{\"supportList\":[],\"minCore\":1,\"minRam\":0}}"));
    }

    @Test
    public void fallsBackToYearClass() {
        // The expected answer when the settings decide nothing: year class 2015 or later.
        boolean byYear = YearClass.get(context) >= 2015;
        assertEquals(byYear, supportWith(""));
        assertEquals(byYear, supportWith("{\"supportDevice\":{\"minCore\":999}}"));
        assertEquals(byYear, supportWith("{broken"));
    }
}
