/*
 * Has no fields, so its type alone is the signal; equality is identity.
 */
package com.lanlelix.sig.bean.event

class OtaProvisioningCompletEvent
