/*
 * Paints a full-screen black canvas with a horizontal progress bar and fixed text, with layout
 * values computed once in the constructor from the screen size. startWorker hands this canvas to a
 * RepaintThread and starts it. stopAndGetProgress clears that thread's running flag and returns
 * progress, which paint reads and which may raise maxProgress.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ProgressCanvas extends Canvas {
  private RepaintThread worker;
  
  private int width, height;
  
  private int barX;

  /**
   * unit is one fifteenth of the width, and the bar track is twelve units wide, so a width of 240
   * gives a unit of 16 and a 192-pixel track.
   */
  private int unit, barY;

  int selectedIndex;

  int progress;

  private int maxProgress;

  private int tick = 0;

  public ProgressCanvas(final int maxProgress) {
    width = getWidth();
    height = getHeight();
    unit = width / 15;
    // With width 240, barX is (240 - 48) / 9 = 21.
    barX = (width - unit * 3) / 9;
    barY = (height - unit) / 2;
    selectedIndex = 0;
    progress = 0;
    this.maxProgress = maxProgress;
  }

  public final void startWorker() {
    repaint();
    worker = new RepaintThread(this);
    worker.start();
  }

  public final int stopAndGetProgress() {
    // startWorker must run first, because worker is only assigned there.
    worker.running = false;
    return progress;
  }

  public final void paint(final Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, width, height);
    // Skipping the bar when maxProgress is not positive keeps the later division from dividing by
    // zero.
    if (maxProgress > 0) {
      g.setColor(50, 50, 50);
      g.fillRect(barX - 1, barY - 1, (unit << 1) * 6 + 2, unit / 2 + 2);
      g.setColor(91, 90, 90);
      g.fillRect(barX, barY, (unit << 1) * 6, unit / 9);
      g.setColor(100, 0, 0);
      // grow the scale when progress runs past the expected maximum
      if (progress - 1 > maxProgress) {
        maxProgress = progress - 1;
      }
      // Integer arithmetic truncates: a 192-pixel track with progress 51 and maxProgress 100 fills
      // 192 * 50 / 100 = 96 pixels.
      final int p = (unit << 1) * 6 * (progress - 1) / maxProgress;
      g.fillRect(barX, barY, p, unit / 2);
    }
    for (int i = 0; i < 6; i++) {
      String s = "i";
      String s1 = "\u043e";
      if (i == selectedIndex) {
        g.setColor(0, 0, 0);
      } else {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_LARGE));
      }
      g.setColor(0, 0, 0);
      g.drawString("", 7, 7, Graphics.TOP | Graphics.LEFT);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
      g.setColor(80, 20, 10);
      g.drawString("Teodor-" + s + "v" + "o", width / 3 + 10, height / 5, Graphics.TOP | Graphics.LEFT);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
      g.setColor(50, 50, 1);
      g.drawString(s1 + "\u0442" + " " + "\u0424" + "\u0435" + "\u0434" + s1 + "\u0442" + "\u044b" + "\u0447" + "\u0430", width / 4 - 13, height / 3, Graphics.TOP | Graphics.LEFT);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }
  }
}
