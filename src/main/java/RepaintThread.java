public final class RepaintThread extends Thread {
  // Cleared by ProgressCanvas.stopAndGetProgress.
  volatile boolean running = true;

  private final ProgressCanvas canvas;

  public RepaintThread(final ProgressCanvas canvas) {
    this.canvas = canvas;
  }

  public final void run() {
    // One step per interval: the final count measures how long the load took.
    while (running) {
      canvas.progress++;
      canvas.repaint();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
  }
}
