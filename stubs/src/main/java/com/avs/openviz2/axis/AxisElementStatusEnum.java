// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

public enum AxisElementStatusEnum { INCLUDE, EXCLUDE }
