/*
 * Checks how BaseConfig turns the JSON stored under UrlConfig.configKey into its getters and into
 * the banner and addown booleans App keeps. It also checks how VipInfo.isMember compares mem_time
 * with the current time.
 */
package com.elbetia.monitor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbetia.monitor.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.UrlConfig;

/** The rules the config and VIP jobs read from the stored beans. */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

  @Test
  public void storedConfigIsReadWithItsDefaultsAndOneWayFlags() {
    App app = App.getInstance();
    app.writeBoolean("realuser", true);
    app.writeString(UrlConfig.configKey, "{\"hprat\":\"100\",\"ad\":true,\"ad_down\":false}");
    // getInstance(true) re-parses the stored string: hprat "100" makes isNeedGood true, while the
    // absent packgeName and goodMessge fall back to the package name and a default text.
    BaseConfig config = BaseConfig.getInstance(true);
    assertTrue(config.isNeedGood());
    assertEquals(app.getPackageName(), config.getPackgeName());
    assertEquals("前往商店评论", config.getGoodMessge());
    // ad true is copied into banner and ad_down false into addown; the opposite defaults given to
    // readBoolean prove that the values were really written.
    assertTrue(app.readBoolean("banner", false));
    assertFalse(app.readBoolean("addown", true));

    app.writeString(UrlConfig.configKey, "{\"hprat\":\"0\",\"goodMessge\":\"好评\"}");
    assertTrue(BaseConfig.getInstance().isNeedGood()); // cached until a reload is asked for
    // After the reload, hprat "0" turns isNeedGood off and the given goodMessge replaces the
    // default.
    config = BaseConfig.getInstance(true);
    assertFalse(config.isNeedGood());
    assertEquals("好评", config.getGoodMessge());
  }

  @Test
  public void membershipLastsUntilMemTime() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    VipInfo info = new VipInfo();
    // mem_time uses the same pattern as f; one hour ahead counts as a member and one hour behind
    // does not.
    info.setMem_time(f.format(new Date(System.currentTimeMillis() + 3_600_000L)));
    assertTrue(info.isMember());
    info.setMem_time(f.format(new Date(System.currentTimeMillis() - 3_600_000L)));
    assertFalse(info.isMember());
    // An all-zero date and a null both read as not a member rather than throwing.
    info.setMem_time("0000-00-00 00:00:00");
    assertFalse(info.isMember());
    info.setMem_time(null);
    assertFalse(info.isMember());
  }
}
