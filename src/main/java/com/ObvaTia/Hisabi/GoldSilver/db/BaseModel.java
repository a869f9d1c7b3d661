package com.ObvaTia.Hisabi.GoldSilver.db;

/**
 * Common base of the stored models.
 */
public class BaseModel {
}
