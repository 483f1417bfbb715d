package app.ui.model;

import java.util.Objects;

/**
 * A listed Bluetooth device. Two items for the same address are the same device.
 */
public class DeviceItem {
    public String name;
    public String address;

    public DeviceItem(String name, String address) {
        this.name = name;
        this.address = address;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeviceItem && Objects.equals(address, ((DeviceItem) other).address);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(address);
    }
}
