/*
 * Values are kept in BaseApplication.droneEnum, which starts null rather than no_drone.
 */
package com.vison.baselibrary.model;

/** The kinds of drone the app flies. */
public enum DroneEnum {
    no_drone, drone3, drone7, drone8
}
