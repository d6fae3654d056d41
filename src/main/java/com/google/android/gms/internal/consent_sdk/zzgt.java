/*
 * Holds two strings, zze and zzf, and uses the bits of zzd to record which of them were set. A
 * single default instance is created when the class loads. zzgs instances change copies through
 * the access methods, and zzb(int, …) returns the default, a fresh zzgt or a new zzgs according to
 * the index it is given.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgt extends zzqm implements zzrr {
   private static final zzgt zzb;
   int zzd;
   String zze;
   String zzf;

   static {
      zzgt instance = new zzgt();
      zzb = instance;
      zzqm.zzz(zzgt.class, instance);
   }

   private zzgt() {
      this.zze = "";
      this.zzf = "";
   }

   public static zzgs zza() {
      return (zzgs)zzb.zzp();
   }

   /**
    * value.getClass() throws NullPointerException for null, before bit 1 or the field changes.
    */
   static void access$13100(zzgt message, String value) {
      value.getClass();
      message.zzd |= 1;
      message.zze = value;
   }

   static void access$16900(zzgt message, String value) {
      value.getClass();
      message.zzd |= 2;
      message.zzf = value;
   }

   // Dispatches on the method index.
   @Override
   protected final Object zzb(int method, Object input, Object extra) {
      // The index is shifted down by one. For example, 6 becomes 5 and returns the default zzb, 5
      // gives a new zzgs, 4 gives a new zzgt, 1 gives byte 1, and 3 returns zzw's result. Every
      // other value, 2 included, reaches throw null.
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
                  return new zzgs((zzhb)null);
               }
            } else {
               return new zzgt();
            }
         } else {
            input = new Object[]{"", "", ""};
            return zzw(zzb, "", (Object[])input);
         }
      } else {
         return (byte)1;
      }
   }

   static zzgt zzc() {
      return zzb;
   }
}
