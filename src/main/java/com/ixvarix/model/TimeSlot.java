package com.ixvarix.model;

import java.io.Serializable;

/**
 * Created beside each TimeSlotData by the slot parsers; the slot's values live in TimeSlotData.
 */
public class TimeSlot implements Serializable {
}
