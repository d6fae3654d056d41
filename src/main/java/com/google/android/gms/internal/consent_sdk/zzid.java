/*
 * Changes a zzif held in zza: zza stores a zzhc, zzb stores a long, and both call zzm first and
 * return this.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzid extends zzqj implements zzrr {
   private zzid() {
      super(null);
   }

   zzid(zzie marker) {
      super(zzif.zzc());
   }

   public final zzid zza(zzhc value) {
      this.zzm();
      zzif.access$13100((zzif)super.zza, value);
      return this;
   }

   public final zzid zzb(long value) {
      this.zzm();
      zzif.access$16900((zzif)super.zza, value);
      return this;
   }
}
