/*
 * Exercises Settings round trips through the emulator's record stores: each test sets static
 * fields, saves them, disturbs or resets them, then loads and checks what comes back. Because the
 * MIDlet has started in the JVM, startApp has already run loadSettings and saveCounter before each
 * test body. Two tests overwrite the header in record 1 of mirc.cfg through setHeader, to see how
 * loadSettings treats a version it does not know and an older one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Headless;

// Settings, profiles and the progress count, after the MIDlet started in this JVM (fresh stores).
public class SettingsTest {

  @Before
  public void startMIDlet() {
    // Starts the MIDlet headless, so startApp sets mIRC.properties and the Settings statics are
    // loaded before each test.
    Headless.main(new String[] { "--appclassloader", "system", "mIRC" });
  }

  @Test
  public void savedSettingsLoadBack() {
    Settings.blockCtcp = true;
    Settings.maxLines = 50;
    Settings.maxConnections = 3;
    Settings.defaultNick = "nick";
    Settings.macros[5] = "/me waves";
    Settings.macrosEnabled = true;
    Settings.selectedIndex = 2;
    Settings.saveSettings();
    Settings.saveSelectedIndex();
    // Resetting every field before loading means each assert below proves the value came back from
    // the store, not from memory; the -1 cannot match the saved 2.
    Settings.resetDefaults();
    Settings.initMacros();
    Settings.selectedIndex = -1;

    Settings.loadSettings();
    assertTrue(Settings.blockCtcp);
    assertEquals(50, Settings.maxLines);
    assertEquals(3, Settings.maxConnections);
    assertEquals("nick", Settings.defaultNick);
    assertEquals("/me waves", Settings.macros[5]);
    assertTrue(Settings.macrosEnabled);
    assertEquals(2, Settings.selectedIndex);
  }

  @Test
  public void unknownConfigVersionStartsAfresh() throws Exception {
    Settings.maxLines = 50;
    Settings.saveSettings();
    Settings.profileName = "Home";
    Settings.addProfile();
    // A header written with writeUTF into record 1, the form read back on load; with a '?' in the
    // version place the asserts expect the default 1000 lines and an empty profile list.
    setHeader(RecordStore.openRecordStore("mirc.cfg", false), "mirc.cfg#?:mirc.prof#1");

    Settings.loadSettings();
    assertEquals(1000, Settings.maxLines);
    assertEquals(0, Settings.loadProfileList().length);
  }

  @Test
  public void olderConfigVersionKeepsSettingsAndProfilesWhenSaved() throws Exception {
    Settings.defaultNick = "nick";
    Settings.saveSettings();
    Settings.profileName = "Home";
    Settings.addProfile();
    // Version 16 has no blockCtcp flag, the 24th byte of the version 17 record.
    RecordStore cfg = RecordStore.openRecordStore("mirc.cfg", false);
    // Record 3 holds the version 17 settings bytes saved just above.
    byte[] v17 = cfg.getRecord(3);
    byte[] v16 = new byte[v17.length - 1];
    // Copies bytes 0 to 22, then copies 24 to the end one place lower, so only the byte at offset
    // 23 is lost; a 40-byte record would become 39.
    System.arraycopy(v17, 0, v16, 0, 23);
    System.arraycopy(v17, 24, v16, 23, v16.length - 23);
    cfg.setRecord(3, v16, 0, v16.length);
    setHeader(cfg, "mirc.cfg#16:mirc.prof#1");
    Settings.loadSettings();
    assertEquals("nick", Settings.defaultNick);

    // Saving after reading the older layout must write the current one while keeping both the nick
    // and the Home profile added earlier.
    Settings.saveSettings();
    Settings.loadSettings();
    assertEquals("nick", Settings.defaultNick);
    assertArrayEquals(new String[] { "Home" }, Settings.loadProfileList());
  }

  private static void setHeader(RecordStore cfg, String header) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new DataOutputStream(bytes).writeUTF(header);
    cfg.setRecord(1, bytes.toByteArray(), 0, bytes.size());
  }

  @Test
  public void profilesAddLoadChangeDelete() {
    // The empty name checks that a blank profile still keeps its own slot in the list.
    String[] names = { "Home", "", "Work" };
    for (int i = 0; i < names.length; i++) {
      // Loading index -1 resets the profile fields to defaults, so nothing carries over from the
      // previous iteration.
      Settings.loadProfile(-1);
      Settings.profileName = names[i];
      Settings.port = 6660 + i;
      Settings.channelList = "#a;#b";
      Settings.charset = "UTF-8";
      Settings.addProfile();
    }
    assertArrayEquals(names, Settings.loadProfileList());
    for (int i = 0; i < names.length; i++) {
      Settings.loadProfile(i);
      assertEquals(names[i], Settings.profileName);
      assertEquals(6660 + i, Settings.port);
      assertEquals("#a;#b", Settings.channelList);
      assertEquals("UTF-8", Settings.charset);
    }

    Settings.profileName = "Work 2";
    Settings.port = 7000;
    Settings.saveProfile(2);
    Settings.loadProfile(2);
    assertEquals("Work 2", Settings.profileName);
    assertEquals(7000, Settings.port);

    Settings.selectedIndex = 2;
    // Deleting profile 0 shifts the later profiles down, so the selected index is expected to
    // follow its profile from 2 to 1.
    Settings.deleteProfile(0);
    assertArrayEquals(new String[] { "", "Work 2" }, Settings.loadProfileList());
    assertEquals(1, Settings.selectedIndex);
    Settings.loadProfile(1);
    assertEquals("Work 2", Settings.profileName);

    Settings.loadProfile(-1);
    assertEquals("", Settings.profileName);
    assertEquals(0, Settings.port);
    assertEquals("Windows-1251", Settings.charset);
  }

  @Test
  public void zeroCountKeepsTheStoredOne() {
    Settings.saveCounter(42);
    assertEquals(42, Settings.loadCounter());
    // A zero count must leave the stored 42 in place, so a start that measured nothing keeps the
    // previous count.
    Settings.saveCounter(0);
    assertEquals(42, Settings.loadCounter());
  }
}
