package com.valtavo.msdk.model;

/**
 * An announcement; ParamUtil keeps one, nothing reads it yet.
 */
public class AnnouncementModel {
}
