/*
 * Shows a user's profile and lets the user replace the profile photo. On creation it reads the
 * settings, the shown user and the logged-in user from its arguments, then runs a background
 * Connection with option 0 that posts the stored token to the server, and updateView fills the
 * text fields from the JSON reply. The photo flow runs from a bottom sheet through a permission
 * check, a gallery pick or camera capture, and a UCrop crop, then a Connection with option 1 that
 * uploads the cropped file. The fields response, resultString, cameraFilePath and requestCode
 * carry data between these asynchronous steps.
 */
package gr.zallatro.rtpulse.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentProfileBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    private FragmentProfileBinding binding;
    /**
     * Raw body of the upload reply. uploadImage writes it on the worker thread and onPostExecute
     * reads it for option 1, where null is reported with the generic error toast.
     */
    private String resultString;
    /**
     * Parsed reply of the profile request, set by readStream. It stays null if the request or the
     * JSON parse fails, and updateView then shows the generic error toast.
     */
    private JSONObject response;
    /**
     * Sent as the token form field of the profile request and copied onto the reloaded user.
     */
    private String token;
    private View root;
    /**
     * user is the profile being shown, and updateView replaces it with the server's version.
     * loggedUser may be null. When it is present, getUser also sends user_id, and its
     * isCanViewUser flag decides whether the notes icon is shown.
     */
    private RTUser user,loggedUser;
    /**
     * Bottom sheet offering the camera and gallery choices, built once in onCreateView and reused
     * each time the change-image button is pressed.
     */
    private BottomSheetDialog dialog;
    private ImageView profile_photo;
    private Functions functions;
    private NavController navController;
    private RelativeLayout loadingLayout;
    private String cameraFilePath;
    /**
     * Remembers which action to resume after a permission grant, because the RequestPermission
     * contract reports only a boolean.
     */
    private int requestCode;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = FragmentProfileBinding.inflate(inflater, container, false);
        root = binding.getRoot();


        functions=new Functions(getContext());
        loadingLayout=root.findViewById(R.id.profile_loading_prograssbar_layout);

        // Assumes the arguments bundle is present and holds "settings", "user" and "loggedUser".
        // Settings drive the ad and are passed on to the notes screen.
        RTSettings settings=getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        loggedUser = getArguments().getParcelable("loggedUser");
        String prefs = getResources().getString(R.string.prefs);
        SharedPreferences mPreferences = new ObscuredSharedPreferences(getContext(), requireActivity().getSharedPreferences(prefs, Context.MODE_PRIVATE));
        // The key equals the preferences file name. If nothing is stored, the token is an empty
        // string.
        token=mPreferences.getString(prefs,"");
        profile_photo=root.findViewById(R.id.profile_user_photo);
        ImageButton change_image=root.findViewById(R.id.changeImage);
        // Inflated with no parent because the bottom sheet dialog hosts this view.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_choose_image, null);
        dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(view);

        TextView editprofile=root.findViewById(R.id.editprofile);
        // The lambda reads the user field when tapped, so after the load finishes it passes the
        // server's version. This link shows the loading layout before navigating; the medical link
        // below goes to the same destination without it.
        editprofile.setOnClickListener(v -> {
            loadingLayout.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            navController.navigate(R.id.action_nav_profile_to_nav_edit_profile, bundle);
        });

        TextView editmedical=root.findViewById(R.id.editmedical);
        editmedical.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            navController.navigate(R.id.action_nav_profile_to_nav_edit_profile, bundle);
        });

        change_image.setOnClickListener(v -> dialog.show());

        // The check uses the user from the arguments, because it runs before the background
        // request has returned.
        if(!user.isCanEditProfile()){
            change_image.setVisibility(View.GONE);
            editprofile.setVisibility(View.GONE);
            editmedical.setVisibility(View.GONE);
        }

        View cameraItem = view.findViewById(R.id.cameraitem);
        View galleryItem = view.findViewById(R.id.galleryitem);

        galleryItem.setOnClickListener(v -> {
            dialog.dismiss();
            pickFromGallery();
        });

        cameraItem.setOnClickListener(v -> {
            dialog.dismiss();
            captureFromCamera();
        });

        // The loading layout stays visible until updateView hides it. Connection does the network
        // work on the thread pool and calls updateView back on the main thread.
        loadingLayout.setVisibility(View.VISIBLE);
        Connection conn=new Connection(0);
        conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AdView adView = root.findViewById(R.id.myprofile_ad);
        // Ads load only when getAds() returns exactly 1; any other value hides the ad view.
        if(settings.getAds()==1) {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }

        ImageView notes=root.findViewById(R.id.profile_notes_icon);
        // For a viewer allowed to see users, the notes icon takes the ad's place, so the ad is
        // hidden even if it was loaded above. The notes screen receives all three parcelables.
        if(loggedUser!=null && loggedUser.isCanViewUser()) {
            notes.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);

            notes.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", settings);
                bundle.putParcelable("loggedUser", loggedUser);
                navController.navigate(R.id.action_nav_profile_to_userNotesFragment, bundle);
            });


        }else{
            notes.setVisibility(View.GONE);
        }




        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here, after onCreateView has returned. The click listeners use it only when tapped,
        // by which time it is assigned.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released. root and the other view fields still point at the old
        // views.
        binding = null;
    }

    /**
     * Runs on the main thread after the profile request. It has three outcomes: "result" equal to
     * "success" fills the fields, "failed" shows the server's message, and anything else,
     * including a null response, shows the generic error. A JSONException from a missing key is
     * only printed, which can leave the fields partly filled.
     */
    private void updateView(){
        loadingLayout.setVisibility(View.GONE);
        TextView name=root.findViewById(R.id.profile_name);
        TextView lname=root.findViewById(R.id.profile_lname);
        TextView credits=root.findViewById(R.id.profile_credits);
        TextView credits_expiration=root.findViewById(R.id.profile_credits_expiration);
        TextView birthday=root.findViewById(R.id.profile_birthday);
        TextView height=root.findViewById(R.id.profile_height);
        TextView weight=root.findViewById(R.id.profile_weight);
        TextView email=root.findViewById(R.id.profile_email);
        TextView phone=root.findViewById(R.id.profile_phone);
        TextView address=root.findViewById(R.id.profile_address);
        TextView job=root.findViewById(R.id.profile_job);
        TextView emphone=root.findViewById(R.id.profile_em_phone);
        TextView smoke=root.findViewById(R.id.profile_smoke);
        TextView hypertention=root.findViewById(R.id.profile_hypertention);
        TextView hypotention=root.findViewById(R.id.profile_hypotention);
        TextView breath_problems=root.findViewById(R.id.profile_breath_problems);
        TextView pharma=root.findViewById(R.id.profile_pharma);
        TextView anatomic=root.findViewById(R.id.profile_anatomic);
        TextView chronic=root.findViewById(R.id.profile_chronic);
        TextView country=root.findViewById(R.id.profile_country);
        TextView city=root.findViewById(R.id.profile_city);
        TextView zip=root.findViewById(R.id.profile_zip);
        TextView gender=root.findViewById(R.id.profile_gender);

        try {
            if (response != null && response.has("result") && response.getString("result").equals("success")) {
                JSONObject userobj=response.getJSONObject("user");
                // The shown user is replaced by the server's version, and the locally stored token
                // is set on it.
                user=RTUser.fromJson(userobj);
                user.setToken(token);
                name.setText(user.getName());
                lname.setText(user.getLname());
                String user_image=user.getImage();
                // An empty image name means there is no photo, so no download starts. Otherwise
                // the URL is the domain, then /images/members/, the user id and the file name.
                if(!user_image.equals("")) {
                    ImageView imageview_home = root.findViewById(R.id.profile_user_photo);
                    Functions.DownloadImageTask mDownloadTask = new Functions.DownloadImageTask(imageview_home);
                    mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user_image);
                }
                credits.setText(functions.getUserCreditsString(user.getCredits()));
                String unknown=requireActivity().getString(R.string.unknown);
                // Most fields fall back to the localized unknown text when the value is null or
                // empty. Credits expiration, birthday and country check only for null.
                credits_expiration.setText(user.getCreditsExpiration()!=null?user.getCreditsExpiration():unknown);
                birthday.setText(user.getBirthday()!=null?user.getBirthday():unknown);
                height.setText(user.getHeight()!=null && !user.getHeight().equals("")?user.getHeight():unknown);
                weight.setText(user.getWeight()!=null && !user.getWeight().equals("")?user.getWeight():unknown);
                email.setText(user.getEmail()!=null && !user.getEmail().equals("")?user.getEmail():unknown);
                phone.setText(user.getPhone()!=null && !user.getPhone().equals("")?user.getPhone():unknown);
                address.setText(user.getAddress()!=null&& !user.getAddress().equals("")?user.getAddress():unknown);
                job.setText(user.getJob()!=null&&!user.getJob().equals("")?user.getJob():unknown);
                emphone.setText(user.getEmphone()!=null&&!user.getEmphone().equals("")?user.getEmphone():unknown);
                // The country value is used as a region code. A Locale with an empty language and
                // that region gives its name in the device locale, so "GR" shows as "Greece" on an
                // English device.
                country.setText(user.getCountry()!=null?new Locale("", user.getCountry()).getDisplayCountry():unknown);
                city.setText(user.getCity()!=null&&!user.getCity().equals("")?user.getCity():unknown);
                zip.setText(user.getZip()!=null&&!user.getZip().equals("")?user.getZip():unknown);
                // The gender integer indexes genderarray directly, so it must lie within the
                // array's bounds.
                gender.setText(getResources().getStringArray(R.array.genderarray)[user.getGender()]);

                // The medical fields come from the raw JSON, not from RTUser. An absent key shows
                // unknown. Flag fields map 0 to no and any other integer to yes. Text fields such
                // as BREATHING map an empty string to no and otherwise show the text itself.
                smoke.setText(userobj.has("SMOKING")?userobj.getInt("SMOKING")==0?getString(R.string.no):getString(R.string.yes):unknown);
                hypertention.setText(userobj.has("HYPERTENSION")?userobj.getInt("HYPERTENSION")==0?getString(R.string.no):getString(R.string.yes):unknown);
                hypotention.setText(userobj.has("HYPOTENSION")?userobj.getInt("HYPOTENSION")==0?getString(R.string.no):getString(R.string.yes):unknown);
                breath_problems.setText(userobj.has("BREATHING")?userobj.getString("BREATHING").equals("")?getString(R.string.no):userobj.getString("BREATHING"):unknown);
                pharma.setText(userobj.has("MEDICATION")?userobj.getString("MEDICATION").equals("")?getString(R.string.no):userobj.getString("MEDICATION"):unknown);
                anatomic.setText(userobj.has("NECK")?userobj.getInt("NECK")==0?getString(R.string.no):getString(R.string.yes):unknown);
                chronic.setText(userobj.has("DISEASES")?userobj.getString("DISEASES").equals("")?getString(R.string.no):userobj.getString("DISEASES"):unknown);


            } else if (response != null && response.has("result") && response.getString("result").equals("failed")) {
                String message = response.getString("message");
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking call, run only from Connection's worker thread. It sends a URL-encoded POST of the
     * token, adding user_id when a logged-in user is present, and passes the reply to readStream.
     * An exception inside the try ends the call without touching response.
     */
    private void getUser() throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/view.php");
        // This system property turns off HTTP connection reuse for the whole process, not just
        // this request.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        try {
            String input = "token=" + token;
            if(loggedUser!=null) {
               input += "&user_id=" + user.getId();
            }
            String bearer="RT"+"Token";
            conn.setRequestProperty("Authorization", "Bearer " + bearer);
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT","Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE","en-US,en;0.5");
            // writeBytes writes one byte per char, so the character count equals the number of
            // bytes sent.
            conn.setRequestProperty("Content-Length", Integer.toString(input.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            // The body must be written and its stream closed before getInputStream is called,
            // because reading the reply completes the request.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            writeStream(wr, input);
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            readStream(br);
        } catch(Exception e){

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends a hand-built multipart/form-data POST with three parts: userId, a type set to
     * userimage, and the file under the field name file. Each part opens with two hyphens, the
     * boundary and CRLF, then headers, a blank line, the content and CRLF. The body ends with the
     * boundary wrapped in two hyphens on both sides. A random UUID boundary keeps the marker from
     * appearing in the image bytes.
     */
    private void uploadImage(Uri uri) throws IOException {
        String attachmentName = "file";
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  UUID.randomUUID().toString();
        String urlString = getResources().getString(R.string.domain) + "/mobile/uploadImage.php";
        URL url = new URL(urlString);
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            // The path is used as a filesystem path, so the URI must be a file URI, as the crop
            // output from Uri.fromFile is.
            String filePath = Objects.requireNonNull(uri.getPath());
            File fileToUpload = new File(filePath);
            String bearer="RT"+"Token";
            urlConnection.setRequestProperty("Authorization", "Bearer " + bearer);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("USER-AGENT","Mozilla/5.0");
            urlConnection.setRequestProperty("ACCEPT-LANGUAGE","en-US,en;0.5");
            urlConnection.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);
            OutputStream outputStreamToRequestBody = urlConnection.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(outputStreamToRequestBody);
            outputStream.writeBytes(twoHyphens + boundary + crlf );
            outputStream.writeBytes("Content-Disposition: form-data; name=\"userId\"" + crlf + crlf );
            outputStream.writeBytes(user.getId() + crlf );
            outputStream.writeBytes(twoHyphens + boundary + crlf );
            outputStream.writeBytes("Content-Disposition: form-data; name=\"type\"" + crlf + crlf );
            outputStream.writeBytes("userimage" + crlf );
            outputStream.writeBytes(twoHyphens + boundary + crlf );
            outputStream.writeBytes( "Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + fileToUpload.getName() + "\"" + crlf + crlf );
            // The whole image is read into memory and written as one block.
            outputStream.write(FileUtils.readFileToByteArray(fileToUpload));
            outputStream.writeBytes( crlf );
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf );
            outputStream.flush();
            outputStream.close();
            // Reply lines are joined without separators into resultString, which onPostExecute
            // parses as JSON.
            InputStream responseStream = urlConnection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(responseStream));
            try {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    stringBuilder.append(line);
                }
                resultString = stringBuilder.toString();
                r.close();
            }catch(Exception ignored){

            }
        }catch(IOException ignored){

        }finally {
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
    }

    /**
     * Closing the stream also closes the connection's request body, which must happen before the
     * reply is read.
     */
    private void writeStream(DataOutputStream out, String output) throws IOException {
        out.writeBytes(output);
        out.flush();
        out.close();
    }

    /**
     * Lines are joined without separators. If the text is not valid JSON, response keeps its
     * earlier value.
     */
    private void readStream(BufferedReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        try {
            response = new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        in.close();
    }

    /**
     * option 0 loads the profile and 1 uploads filePath. doInBackground always returns true, so
     * onPostExecute decides what happened from the shared fields instead.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {
        private final int option;
        /**
         * Set through setFilePath before execute, and used only by option 1.
         */
        private Uri filePath;

        private Connection(int option) {
            this.option = option;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                if(option==0){
                    getUser();
                }else{
                    uploadImage(filePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result){
            // The fragment may be detached by the time the task ends. Returning here avoids
            // requireContext and requireActivity throwing IllegalStateException.
            if (!isAdded()) return;
            if(option==0){
                updateView();

            }else{
                if (resultString == null) {
                    Toast.makeText(getActivity(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json=new JSONObject(resultString);
                        if(json.getString("result").equals("success")){
                           // Stores the new image name from the server's reply so the download
                           // below fetches the uploaded photo.
                           user.setImage(json.getString("newimge"));
                        }else{
                            String message=json.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                // This also runs after a failed upload, reloading whatever image name the user
                // already has. It then removes the RTPulse folder that createImageFile uses for
                // camera files.
                if(!user.getImage().equals("")) {
                    Functions.DownloadImageTask mDownloadTask = new Functions.DownloadImageTask(profile_photo);
                    mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user.getImage());
                    // MainActivity gets a copy: this user changes again on the next photo
                    ((MainActivity) requireActivity()).updateUser(user.copy());
                    File folder = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), "RTPulse");
                    if(folder.exists() && folder.isDirectory()) {
                        try {
                            FileUtils.deleteDirectory(folder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        void setFilePath(Uri filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * The launchers are field initializers, so they are registered while the fragment is being
     * constructed, as the Activity Result API requires. The picked content URI goes straight to
     * the crop step.
     */
    ActivityResultLauncher<Intent> galleryActivityResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();
                openImageCropActivity(data.getData());
            }
        });

    ActivityResultLauncher<Intent> cameraActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The camera app writes into the file given by EXTRA_OUTPUT, so the result Intent
                // is not read. cameraFilePath points to that file.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    openImageCropActivity(Uri.parse(cameraFilePath));
                }
            });

    /**
     * A denial ends the flow silently. A grant resumes the action stored in requestCode.
     */
    ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Handle Permission granted/rejected
                if (!isGranted) {
                    return;
                }

                    // Calling the action again re-runs its permission check, which now passes, so
                    // the picker or camera opens.
                    switch (requestCode) {
                        case GALLERY_REQUEST_CODE:
                            pickFromGallery();
                            break;
                        case CAMERA_REQUEST_CODE:
                            captureFromCamera();
                            break;
                        default:
                            break;
                    }

            });

    private static final int GALLERY_REQUEST_CODE = 100;
    /**
     * Opens a gallery pick limited to JPEG and PNG, or asks for storage read permission first and
     * resumes here once it is granted.
     */
    private void pickFromGallery() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,GALLERY_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            galleryActivityResultLauncher.launch(intent);
        }

    }
    /**
     * The code is stored before launching because the launcher callback gets no request code of
     * its own.
     */
    protected void requestPermission(String permission, int requestCode) {
        this.requestCode=requestCode;
        requestPermissionLauncher.launch(permission);
    }

    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Creates the target file before launching the camera and shares it as a FileProvider content
     * URI. The authority must match a provider declared for the app, or getUriForFile throws
     * IllegalArgumentException. A failure to create the file is only printed, and no camera opens.
     */
    private void captureFromCamera() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA,CAMERA_REQUEST_CODE);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), "gr.zallatro.lifefitnesscenter.provider", createImageFile()));
                cameraActivityResultLauncher.launch(intent);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes an empty .jpg under the app's external DCIM/RTPulse folder, named from a
     * yyyyMMdd_HHmmss timestamp with a random suffix added by createTempFile, and records it in
     * cameraFilePath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), "RTPulse");

        if (!storageDir.exists() && !storageDir.isDirectory()) {
            // create empty directory
            if (storageDir.mkdir())
                Log.d("folderCreation", String.valueOf(R.string.toast_cannot_create_directory));
        }

        // createTempFile gives each capture a unique name, even two in the same second.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        cameraFilePath = "file://" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * A crop result counts only when it returns data and RESULT_OK.
     */
    ActivityResultLauncher<Intent> cropActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    handleCropResult(result.getData());
                }
            });

    /**
     * Reads the cropped file URI that UCrop put in the result and starts the upload with
     * Connection option 1. A missing URI only shows a toast.
     */
    private void handleCropResult(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Connection con=new Connection(1);
            con.setFilePath(resultUri);
            con.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else {

            Toast.makeText(requireActivity(), R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Crops to a 4:5 portrait frame (80:100) and writes the result to the cache directory under
     * the name profile plus the source extension. For example, .../JPEG_x.jpg gives profile.jpg.
     * Each crop with the same extension overwrites the last one.
     */
    private void openImageCropActivity(Uri sourceUri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(sourceUri.toString());
        String filename = "profile.";
        Uri imageUri = Uri.fromFile(new File(requireActivity().getCacheDir(), (filename + extension)));
        Intent intent = UCrop.of(sourceUri, imageUri)
                .withAspectRatio(80, 100)
                .getIntent(requireActivity());
        cropActivityResultLauncher.launch(intent);
    }

}
