// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import com.avs.openviz2.fw.field.IDataArray;

public interface IAxisMap
{
	IDataArray getValueExtents();
}
