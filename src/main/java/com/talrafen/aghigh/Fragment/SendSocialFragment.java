/*
 * Composes a social post: a title, a description, a row of hashtags and an optional media file
 * taken from the camera, the video recorder or a file picker. Form values go into the shared
 * SendPost singleton. The send button joins the hashtags, checks the title and calls uploadPost.
 * uploadPost calls sendPostSocial, which has upload progress callbacks, when a file is attached,
 * and sendPostSocial2 otherwise. During the upload a non-cancelable dialog shows progress, and its
 * cancel button disposes the subscription held in dis. Picked media return through
 * onActivityResult, which filters by extension, compresses png/jpeg/jpg images and stores the File
 * in SendPost.uploaded_file.
 */
package com.talrafen.aghigh.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talrafen.aghigh.Activity.SendPostActivity;
import com.talrafen.aghigh.Adapter.AddMadahAdapter;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.Model.SendPost;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ProgressRequestBody;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.calendarview.Fragments.CalendarFragments.StringListSlidingMenue;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class SendSocialFragment extends Fragment
{
	SendPostActivity activity;
	AppCompatEditText title;
	AppCompatEditText dec;
	AppCompatButton btn;
	AppCompatImageView mediaIcon;
	private View addHashtak;
	/**
	 * Pair returned by sendPostSocial; assigned only on the branch that uploads a file.
	 */
	public Pair<Scheduler, Observable<ServiceHelper.StringResult>> servicePare;
	/**
	 * Subscription of the current upload, set in onSubscribe of either branch; the dialog's cancel
	 * button disposes it.
	 */
	public Disposable dis;


	RecyclerView recyclerView;
	/**
	 * Hashtags shown in the horizontal list; each Heiat's madhad holds one tag's text.
	 */
	private List<Heiat> list = new ArrayList<>();
	private AddMadahAdapter hashtakAdapter;
	AppCompatEditText hashtak;
	ProgressBar progressBar;
	AppCompatButton cancel;
	AppCompatTextView textProgress;
	AlertDialog alertDialog;
	/**
	 * Reused between presses, so it is emptied before each join.
	 */
	StringBuilder tag = new StringBuilder();
	View view;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.send_file_social, container, false);
		activity = (SendPostActivity) getActivity();
		addHashtak = view.findViewById(R.id.add_hashtak);
		hashtak = view.findViewById(R.id.hashtak);
		recyclerView = view.findViewById(R.id.recycler_hashtak);
		title = view.findViewById(R.id.title_send_social);
		dec = view.findViewById(R.id.dec_send_social);
		btn = view.findViewById(R.id.btn_send_social);
		mediaIcon = view.findViewById(R.id.file_send_social);
		setupRecycleHashtak();

		mediaIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Storage permission gates the chooser; when it is missing this tap only requests
				// it and does not open the menu.
				if (checkPermission())
					chooseFile();
				else
					requestPermission();
			}
		});

		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Title, detail and tags are written to SendPost before the title check, so they
				// are stored even when the upload is refused.
				SendPost.getInctance().title = SendSocialFragment.this.title.getText().toString().trim();
				SendPost.getInctance().detail = SendSocialFragment.this.dec.getText().toString().trim();
				tag.setLength(0);
				if (list.size() != 0)
				{
					// A comma goes between items but not after the last, e.g. tags "abcd" and
					// "efgh" give "abcd,efgh"; no tags give "".
					for (int i = 0; i < list.size(); i++)
					{
						if ((list.size() - 1) != i)
							tag.append(list.get(i).getMadhad()).append(",");
						else
							tag.append(list.get(i).getMadhad());
					}

				}
				SendPost.getInctance().tag = tag.toString();

				// A trimmed title under 3 characters, e.g. "ab", only marks the field with the
				// error background and does not upload.
				if (title.getText().toString().trim().length() < 3)
				{
					title.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
				} else
				{
					uploadPost();
				}
			}
		});
		return view;
	}

	public void setMusicIcon()
	{
		mediaIcon.setBackgroundResource(R.drawable.ic_music_video_black_24dp);
	}

	public void setNameFile(String name)
	{
		// Loads the chosen path as an image into mediaIcon through Glide.
		Glide.with(getContext()).load(Uri.fromFile(new File(name))).into(mediaIcon);
	}


	public void setTitle(String title)
	{
		this.title.setText(title);
	}

	/**
	 * textProgress, progressBar and alertDialog are reassigned on each call, so setProgress and
	 * cancelDialogUpload act on the newest dialog.
	 */
	public void showDialogUpload()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		View view = getLayoutInflater().inflate(R.layout.dialog_upload, null);
		textProgress = view.findViewById(R.id.text_prgress_social);
		progressBar = view.findViewById(R.id.progressBar_social);
		cancel = view.findViewById(R.id.cancel_social);
		progressBar.setProgress(1);
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dis.dispose();
				alertDialog.cancel();
			}
		});
		alertDialog.show();
	}

	public void cancelDialogUpload()
	{
		alertDialog.cancel();
	}

	/**
	 * The text is built as "42%" for 42 and then passed through Utils.localeNumber before display.
	 */
	public void setProgress(int progress)
	{
		textProgress.setText(String.valueOf(progress) + "%");
		textProgress.setText(Utils.localeNumber(textProgress.getText().toString()));
		progressBar.setProgress(progress);
	}

	/**
	 * Dropping uploaded_file makes the next send take the sendPostSocial2 branch.
	 */
	public void refreshLayout()
	{
		mediaIcon.setBackgroundResource(R.drawable.raduce_media);
		mediaIcon.setImageResource(R.drawable.ic_add_a_photo_24dp);
		SendPost.getInctance().uploaded_file = null;
	}

	private void setupRecycleHashtak()
	{
		hashtakAdapter = new AddMadahAdapter(list, getContext());
		LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new FadeInAnimator());
		recyclerView.setAdapter(hashtakAdapter);
		addHashtak.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The length test uses trimmed text but the untrimmed text is stored, e.g. "abc "
				// is refused (3) while "abcd " is added with its space.
				if (hashtak.getText().toString().trim().length() >= 4)
				{
					Heiat heiat = new Heiat();
					heiat.setMadhad(hashtak.getText().toString());
					list.add(heiat);
					hashtakAdapter.notifyItemInserted(list.size() - 1);
					hashtak.setText("");
					hashtak.setBackgroundColor(getResources().getColor(android.R.color.white));
				}
			}
		});
	}

	public void uploadPost()
	{
		showDialogUpload();
		// The attached file decides which service call is used.
		if (SendPost.getInctance().uploaded_file != null)
		{

			servicePare = ServiceHelper.sendPostSocial(new Observer<ServiceHelper.StringResult>()
			{
				@Override
				public void onSubscribe(Disposable d)
				{
					dis = d;
				}

				@Override
				public void onNext(ServiceHelper.StringResult value)
				{
					// On success the shared SendPost is cleared and the screen is left, so the
					// next post starts empty.
					cancelDialogUpload();
					Toast.makeText(getContext(), "با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
					SendPost.clear();
					activity.onBackPressed();
				}

				@Override
				public void onError(Throwable e)
				{
					// On this branch a failure only closes the dialog and shows no message.
					cancelDialogUpload();
				}

				@Override
				public void onComplete()
				{

				}
			}, new ProgressRequestBody.UploadCallbacks()
			{
				@Override
				public void onProgressUpdate(int percentage)
				{
					// Each upload percentage from the request body updates the dialog.
					setProgress(percentage);
				}

				@Override
				public void onError()
				{

				}

				@Override
				public void onFinish()
				{

				}
			});
		} else
		{
			ServiceHelper.sendPostSocial2(new Observer<ServiceHelper.StringResult>()
			{
				@Override
				public void onSubscribe(Disposable d)
				{
					dis = d;
				}

				@Override
				public void onNext(ServiceHelper.StringResult value)
				{
					cancelDialogUpload();
					Toast.makeText(getContext(), "با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
					SendPost.clear();
					activity.onBackPressed();
				}

				@Override
				public void onError(Throwable e)
				{
					cancelDialogUpload();
					Toast.makeText(getContext(), "ناموفق , دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete()
				{

				}
			});
		}
	}

	public void chooseFile()
	{
		List<String> list = new ArrayList<>();
		list.add("عکس");
		list.add("ویدیو");
		list.add("فایل");
		StringListSlidingMenue menue = new StringListSlidingMenue();
		menue.setTitleList(list);
		// Positions follow the order of the titles added above: 0 crops a photo, 1 records video,
		// 2 picks any file.
		menue.setSelectListener(new StringListSlidingMenue.ItemSelectedListener()
		{
			@Override
			public void onItemSelected(int position)
			{
				if (position == 0)
				{
					//***************************Take photo*****************************//
					if (checkPermissionCamera()) // Check permission
					{
						// The crop screen forces a square 1:1 aspect and returns under
						// CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
						CropImage.activity().setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.ON).start(getContext(), SendSocialFragment.this);
					} else
					{
						requestPermissionCamera();
					}
				} else if (position == 2)
				{
					if (checkPermission())
					{
						//*****************Pick file***************//
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						// Request code 21 is handled by the last block of onActivityResult.
						startActivityForResult(intent, 21);
					} else
					{
						requestPermission();
					}
				} else if (position == 1)
				{
					if (checkPermissionCamera())
					{
						//********* Record video *******************//
						Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						// Recording is limited to 60 seconds; the result comes back under code
						// 1391.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
						intent.putExtra("EXTRA_VIDEO_QUALITY", 0);
						// This second intent is used only to check that some app can record video
						// before the first one is started.
						Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null)
							startActivityForResult(intent, 1391);
					} else
					{
						requestPermissionCamera();
					}
				}
			}
		});
		menue.show(getChildFragmentManager());
	}

	/// check Camera permission
	protected boolean checkPermissionCamera()
	{
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	///Request Camera permission
	protected void requestPermissionCamera()
	{
		// Both branches make the same request, with code 105, and only on API 23 or later.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 105);
		} else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 105);
		}
	}

	protected boolean checkPermission()
	{
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	protected void requestPermission()
	{
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
		} else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
		}
	}

	private boolean checkFormat(String format)
	{
		// The check is case-insensitive over eight extensions, e.g. "JPG" passes and "webp" fails;
		// the argument must be non-null.
		format = format.toLowerCase();
		return (format.equals("mp4") || format.equals("jpeg") || format.equals("jpg") || format.equals("png") || format.equals("mp3") || format.equals("gif") || format.equals("amr") || format.equals("flac"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//  لینک فایلی که انتخاب شده است
		if (requestCode == 1391 && resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();
			String path = "";
			try
			{
				path = Utils.getPath(getContext(), uri);
				setNameFile(path);
			} catch (Exception e)
			{
				Toast.makeText(getContext(), "مشکلی به وجود امده مجددا تلاش کتید", Toast.LENGTH_SHORT).show();
			}
			if (!checkFormat(Utils.getFileExt(path)))
			{
				Toast.makeText(getContext(), "فرمت فایل غیر مجاز است", Toast.LENGTH_SHORT).show();
			} else
			{
				SendPost.getInctance().uploaded_file = new File(path);
			}
		}

		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) // Receive photo
		{
			// The crop result is read before resultCode is checked.
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == Activity.RESULT_OK)
			{
				Uri resultUri = result.getUri();
				String selectedImagePath = null;
				try
				{
					selectedImagePath = Utils.getPath(getContext(), resultUri);
				} catch (URISyntaxException e)
				{
					e.printStackTrace();
				}
				// The extension is checked before the null check on the path.
				if (checkFormat(Utils.getFileExt(selectedImagePath)))
				{
					if (selectedImagePath != null)
					{
						setNameFile(selectedImagePath);

						File file = new File(selectedImagePath);
						try
						{
							String format = Utils.getFileExt(selectedImagePath).toLowerCase();
							if (format.equals("mp3"))
								setMusicIcon();
							// Only png, jpeg and jpg are compressed; other allowed types are
							// stored as picked, and mp3 switches the icon to the music drawable.
							if (format.equals("png") || format.equals("jpeg") || format.equals("jpg"))
								SendPost.getInctance().uploaded_file = new Compressor(getContext()).compressToFile(file);
							else
								SendPost.getInctance().uploaded_file = file;
						} catch (IOException e)
						{
							e.printStackTrace();
							// The picked image is sent as it is, uncompressed.
							SendPost.getInctance().uploaded_file = file;
						}
					} else
					{
						Toast.makeText(getContext(), "فایل نامتعبر است", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(getContext(), "فرمت فایل غیر مجاز است", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Pick file
		if (resultCode == Activity.RESULT_OK && (requestCode == 18 || requestCode == 21))
		{
			Uri selectedImage = data.getData();
			String selectedImagePath = null;
			try
			{
				selectedImagePath = Utils.getPath(getContext(), selectedImage);
			} catch (URISyntaxException e)
			{
				e.printStackTrace();
			}
			if (checkFormat(Utils.getFileExt(selectedImagePath)))
			{
				if (selectedImagePath != null)
				{
					setNameFile(selectedImagePath);

					File file = new File(selectedImagePath);
					try
					{
						String format = Utils.getFileExt(selectedImagePath).toLowerCase();
						if (format.equals("mp3"))
							setMusicIcon();
						if (format.equals("png") || format.equals("jpeg") || format.equals("jpg"))
							SendPost.getInctance().uploaded_file = new Compressor(getContext()).compressToFile(file);
						else
							SendPost.getInctance().uploaded_file = file;
					} catch (IOException e)
					{
						// Here an IOException leaves uploaded_file unchanged, unlike in the crop
						// branch.
						e.printStackTrace();
					}
				} else
				{
					Toast.makeText(getContext(), "فایل نامتعبر است", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(getContext(), "فرمت فایل غیر مجاز است", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
