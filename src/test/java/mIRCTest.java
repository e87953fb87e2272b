/*
 * Checks the start path and the splash bar: after startApp the splash is the current screen, its
 * final progress equals the stored count, and mirc.cfg holds three records with defaults loaded.
 * The worker test drives RepaintThread through startWorker and stopAndGetProgress. The bar test
 * paints into an offscreen Image and counts pixels of one red colour to measure the bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Headless;

// Start and splash screen, with the MIDlet started in this JVM (a first start: fresh record stores).
public class mIRCTest {

  @Before
  public void startMIDlet() {
    Headless.main(new String[] { "--appclassloader", "system", "mIRC" });
  }

  @Test(timeout = 5000)
  public void startShowsSplashAndStoresSettingsAndCount() throws Exception {
    Display display = Display.getDisplay(mIRC.properties);
    while (display.getCurrent() == null) {
      Thread.sleep(10); // setCurrent takes effect on the emulator's event thread
    }
    ProgressCanvas splash = (ProgressCanvas) display.getCurrent();
    // progress stops changing once startApp calls stopAndGetProgress, so it must equal the count
    // that was saved from it.
    assertEquals(splash.progress, Settings.loadCounter());
    RecordStore cfg = RecordStore.openRecordStore("mirc.cfg", false);
    assertEquals(3, cfg.getNumRecords());
    assertTrue(cfg.getRecordSize(3) > 0);
    assertEquals(1000, Settings.maxLines);
    assertEquals("/favourites", Settings.macros[0]);
    assertEquals("Windows-1251", Settings.charset);
    assertEquals(0, Settings.port);
  }

  @Test
  public void workerAdvancesProgressUntilStopped() throws Exception {
    ProgressCanvas splash = new ProgressCanvas(0);
    splash.startWorker();
    // At one step per 100 ms, 350 ms allows about three increments, so at least two are expected.
    Thread.sleep(350);
    int progress = splash.stopAndGetProgress();
    assertTrue(progress >= 2);
    // Another 250 ms would add two steps if the thread still ran; equality proves it stopped.
    Thread.sleep(250);
    assertEquals(progress, splash.progress);
  }

  @Test
  public void barIsScaledByStoredCountAndGrows() {
    ProgressCanvas splash = new ProgressCanvas(0);
    splash.progress = 51;
    // With a stored count of 0 no red bar is expected at all.
    assertEquals(0, redPixels(splash));

    splash = new ProgressCanvas(100);
    splash.progress = 101;
    int full = redPixels(splash);
    assertTrue(full > 0);
    splash.progress = 51;
    // Progress 51 against the 101 of the full case is expected to draw half as many red pixels.
    assertEquals(full / 2, redPixels(splash));
    // past the stored count the scale grows to the progress
    splash.progress = 201;
    assertEquals(full, redPixels(splash));
    splash.progress = 101;
    assertEquals(full / 2, redPixels(splash));
  }

  private static int redPixels(ProgressCanvas canvas) {
    Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
    canvas.paint(image.getGraphics());
    int[] rgb = new int[image.getWidth() * image.getHeight()];
    image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    int count = 0;
    for (int i = 0; i < rgb.length; i++) {
      // The mask drops the alpha byte so only the RGB value is compared.
      if ((rgb[i] & 0xFFFFFF) == 0x640000) {
        count++;
      }
    }
    return count;
  }
}
