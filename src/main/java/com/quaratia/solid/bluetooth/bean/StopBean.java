package com.quaratia.solid.bluetooth.bean;

import java.io.Serializable;

public class StopBean implements Serializable {
}
