package com.talsarel.teacher.entitys.OperationData;

public class LightDevice {
}
