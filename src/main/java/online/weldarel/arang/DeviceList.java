/*
 * Lets the user pick a paired printer. It first checks that a Bluetooth adapter exists and, on
 * Android 12 and later, that BLUETOOTH_CONNECT is granted, then lists the bonded devices by name
 * and address. A tap opens an RFCOMM socket with the serial port UUID, stores it in a static field
 * and finishes with RESULT_OK. Because the socket is static, it outlives this activity, and the
 * starting screen reads it through getSocket once the result arrives. A failed connect leaves the
 * field null and keeps the list open.
 */
package online.weldarel.arang;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Printer picker: lists the paired Bluetooth devices, connects the tapped one over RFCOMM and keeps
 * the socket for getSocket(), then returns RESULT_OK to the screen that started it.
 */
public class DeviceList extends AppCompatActivity {
    /**
     * This is the well-known Serial Port Profile service UUID.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Kept static so the connection survives finish(). Each successful connect replaces it and
     * each failed one resets it to null.
     */
    private static BluetoothSocket socket;
    String TAG = "DeviceList";
    BluetoothAdapter bluetoothAdapter;
    List<BluetoothDevice> paired_devices;
    ListView device_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        device_list = findViewById(R.id.paired_devices);
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The result handler looks only at the first grant result, so this one-permission
            // request alone decides whether the list appears or the screen closes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            show_paired_devices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            show_paired_devices();
        } else {
            Toast.makeText(this, "Bluetooth permission is needed to print", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void show_paired_devices() {
        // The bonded set is copied into a list, and the names are built from that list in the same
        // order, so a tapped row position picks the device shown on that row.
        paired_devices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : paired_devices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        device_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(paired_devices.get(position));
            }
        });
    }

    private void connect(BluetoothDevice device) {
        // An ongoing discovery slows down RFCOMM connections, so it is stopped before connecting.
        bluetoothAdapter.cancelDiscovery();
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // connect() blocks until the link is made or fails, and here it runs on the main
            // thread.
            socket.connect();
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Log.d(TAG, "connect: " + e);
            // Cleared so that getSocket never returns a socket whose connect failed.
            socket = null;
            Toast.makeText(this, "Could not connect to " + device.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    public static BluetoothSocket getSocket() {
        return socket;
    }
}
