package com.downjoy.j2me.smspack.util;

import javax.microedition.rms.RecordStore;

// Stand-in for the SMS-payment SDK's record helper (a billing service, not rebuilt here). A payment
// counts as made only when the record store "pay" + cp + game + fee holds a record, which nothing
// but a test's own call stores.
public class RmsUtil {
   public static boolean isPayFinish(String cpId, String gameId, String feeId, int kind) {
      try {
         RecordStore store = RecordStore.openRecordStore("pay" + cpId + gameId + feeId, false);
         boolean paid = store.getNumRecords() > 0;
         store.closeRecordStore();
         return paid;
      } catch (Exception unpaid) {
         return false;
      }
   }
}
