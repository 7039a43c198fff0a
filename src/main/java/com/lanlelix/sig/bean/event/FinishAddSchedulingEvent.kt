package com.lanlelix.sig.bean.event

/**
 * Posted when a schedule has been saved; the schedule list reloads.
 */
class FinishAddSchedulingEvent
