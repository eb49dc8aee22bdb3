package com.galnovik.PixCam;

/**
 * One entry of the filter strip. The strip only needs one entry per thumbnail; the thumbnail's
 * position is the filter's number.
 */
public class Filters_attributes {
}
