package com.downjoy.j2me.smspack.views;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Stand-in for the SMS-payment SDK's payment screen (a billing service, not rebuilt here): it shows
// the title, the message and the service phone, sends nothing, and any key returns to the game.
public class SMSPayCanvas extends Canvas {
   private MIDlet midlet;
   private Displayable back;
   private String[] lines;

   public SMSPayCanvas(MIDlet midlet, Displayable back, String cpId, String gameId, String feeId, String feeCode, int kind, String title, String message, String phone) {
      this.midlet = midlet;
      this.back = back;
      this.lines = new String[]{title, message, phone};
   }

   protected void paint(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(0);
      for(int line = 0; line < this.lines.length; ++line) {
         graphics.drawString(this.lines[line], 4, 4 + line * 20, Graphics.LEFT | Graphics.TOP);
      }
   }

   protected void keyPressed(int key) {
      Display.getDisplay(this.midlet).setCurrent(this.back);
   }
}
