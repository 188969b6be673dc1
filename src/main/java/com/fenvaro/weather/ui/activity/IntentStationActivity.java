package com.fenvaro.weather.ui.activity;
// TEMPORARY LOCAL STAND-IN on branch billing-wip only: the start area writes the real one.
public class IntentStationActivity extends android.app.Activity {}
