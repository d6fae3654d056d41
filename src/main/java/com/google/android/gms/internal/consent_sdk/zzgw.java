/*
 * Holds two ints and two strings, and records the assigned fields as bits in zzd. It keeps one
 * default instance created when the class loads. zzgv passes values in through the access methods.
 * zzb(int, …) picks, by shifted index, the default, a new zzgw, a new zzgv, byte 1 or zzw's
 * result.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgw extends zzqm implements zzrr {
   private static final zzgw zzb;
   int zzd;
   int zze;
   int zzh;
   String zzf;
   String zzg;

   static {
      zzgw instance = new zzgw();
      zzb = instance;
      zzqm.zzz(zzgw.class, instance);
   }

   private zzgw() {
      this.zzf = "";
      this.zzg = "";
   }

   public static zzgv zza() {
      return (zzgv)zzb.zzp();
   }

   /**
    * Sets zzg and bit 4. The getClass call rejects null with a NullPointerException before
    * anything changes.
    */
   static void access$13100(zzgw message, String value) {
      value.getClass();
      message.zzd |= 4;
      message.zzg = value;
   }

   /**
    * Sets zzf and bit 2 after the same null check.
    */
   static void access$16900(zzgw message, String value) {
      value.getClass();
      message.zzd |= 2;
      message.zzf = value;
   }

   // Dispatches on the method index.
   @Override
   protected final Object zzb(int method, Object input, Object extra) {
      // Subtracting one maps 6 to 5, giving the default, and 5 to 4, giving a new zzgv. Any index
      // outside 1 and 3 to 6 reaches throw null.
      method += -1;
      if (method != 0) {
         if (method != 2) {
            if (method != 3) {
               if (method != 4) {
                  if (method != 5) {
                     throw null;
                  } else {
                     return zzb;
                  }
               } else {
                  return new zzgv((zzhb)null);
               }
            } else {
               return new zzgw();
            }
         } else {
            input = new Object[]{"", "", "", "", ""};
            return zzw(zzb, "", (Object[])input);
         }
      } else {
         return (byte)1;
      }
   }

   static zzgw zzc() {
      return zzb;
   }

   /**
    * Sets zzh and bit 8.
    */
   static void access$20800(zzgw message, int value) {
      message.zzd |= 8;
      message.zzh = value;
   }

   static void access$23200(zzgw message, int value) {
      message.zze = 1;
      message.zzd = 1 | message.zzd;
   }
}
