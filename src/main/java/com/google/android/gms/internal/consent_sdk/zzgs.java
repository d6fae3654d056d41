/*
 * Sets fields on a zzgt held in the inherited zza: each setter calls zzm first, then a zzgt access
 * method, and returns this so calls can be chained.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgs extends zzqj implements zzrr {
   private zzgs() {
      super(null);
   }

   zzgs(zzhb marker) {
      super(zzgt.zzc());
   }

   public final zzgs zza(String value) {
      this.zzm();
      zzgt.access$13100((zzgt)super.zza, value);
      return this;
   }

   public final zzgs zzb(String value) {
      this.zzm();
      zzgt.access$16900((zzgt)super.zza, value);
      return this;
   }
}
