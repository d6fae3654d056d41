/*
 * Holds a long, zzg, marked by bit 1 of zzd, and an untyped slot zzf whose content is tagged by
 * the int zze, which starts at 0. A single default instance is made when the class loads. zzid
 * feeds values in, and zzb(int, …) returns the default, new instances, byte 1 or zzw's result by
 * shifted index.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzif extends zzqm implements zzrr {
   private static final zzif zzb;
   int zzd;
   Object zzf;
   long zzg;
   private int zzh;
   int zze = 0;

   static {
      zzif instance = new zzif();
      zzb = instance;
      zzqm.zzz(zzif.class, instance);
   }

   private zzif() {
   }

   public static zzid zza() {
      return (zzid)zzb.zzp();
   }

   /**
    * After rejecting null through getClass, puts the zzhc into zzf and sets zze to 38. zzd is left
    * unchanged.
    */
   static void access$13100(zzif message, zzhc value) {
      value.getClass();
      message.zzf = value;
      message.zze = 38;
   }

   // Dispatches on the method index.
   @Override
   protected final Object zzb(int method, Object input, Object extra) {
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
                  return new zzid((zzie)null);
               }
            } else {
               return new zzif();
            }
         } else {
            // Unlike the other types here, the array passed to zzw also carries class objects,
            // with zzhc.class last. Index 3 after the shift reaches this branch.
            input = new Object[]{"", "", "", zzla.class, "", zzlz.class, zziw.class, zzfa.class, zzkc.class, zzfo.class, zzic.class, zzfh.class, zzgg.class, zzjf.class, zzjo.class, zznp.class, zzlo.class, zzok.class, "", zzoh.class, zzme.class, zzgr.class, zznb.class, zzmx.class, zzfr.class, zzoo.class, zznu.class, zzhc.class};
            return zzw(zzb, "", (Object[])input);
         }
      } else {
         return (byte)1;
      }
   }

   static zzif zzc() {
      return zzb;
   }

   /**
    * Sets zzg and bit 1. It takes a primitive long, so there is no null check.
    */
   static void access$16900(zzif message, long value) {
      message.zzd |= 1;
      message.zzg = value;
   }
}
