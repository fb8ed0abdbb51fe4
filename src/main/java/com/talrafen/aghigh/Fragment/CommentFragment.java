/*
 * Shows the comment list and a box for posting a new comment. On view creation it loads the
 * profile image, wires the send button and starts fetching comments through ServiceHelper. Each
 * result is wrapped as a CommentSocial in the shared list that RecyclerViewDataItemAdapter
 * displays. Sending puts the text in the static CommentModel.comment, calls
 * ServiceHelper.SendComment, and on success fetches the whole list again and empties the box. The
 * progress bar is shown when each request starts and hidden on both success and error.
 */
package com.talrafen.aghigh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.ListComment;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Type.CommentSocial;
import com.talrafen.listtools.ListTools.Adapter.RecyclerView.RecyclerViewDataItemAdapter;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class CommentFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Filled in place and never replaced, because the adapter is handed this same instance and
     * renders whatever it holds.
     */
    ArrayList<DataItemBase> list = new ArrayList<>();
    RecyclerViewDataItemAdapter adapter;
    View send;
    AppCompatEditText comment;
    ProgressBar progressBar;
    CircularImageView image;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        recyclerView = view.findViewById(R.id.recycle_comment);
        progressBar = view.findViewById(R.id.progress_comment_send);
        image = view.findViewById(R.id.image_comment_activity);
        if (!EditProfile.getInctance().image.equals("")) {
            // NO_CACHE skips the memory-cache lookup, so the profile image is fetched again
            // instead of reused from memory.
            Picasso.with(view.getContext()).load(EditProfile.getInctance().image).memoryPolicy(MemoryPolicy.NO_CACHE).into(image);
        }
        recyclerView.setItemAnimator(new FadeInAnimator());
        send = view.findViewById(R.id.send_comment);
        comment = view.findViewById(R.id.comment_text);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending needs non-empty text and a profile name that is not blank after
                // trimming; without a name a toast is shown instead. The text itself is not
                // trimmed, so text made only of spaces still gets sent.
                if (comment.getText() != null && !comment.getText().toString().equals("")) {
                    if (EditProfile.getInctance().name.trim().length() != 0) {
                    sendComment();
                } else {
                    Toast.makeText(getContext(), "ابتدا نام کاربری خود را تکمیل کنید", Toast.LENGTH_SHORT).show();
                }
            }
    }
        });
        // The fetch starts before the adapter exists, which is why onNext checks for null. If
        // results arrive first, they are already in the list that the adapter is created with.
        getList();
        adapter = RecyclerViewDataItemAdapter.initializeLinearRecyclerView(recyclerView, list);
        return view;
    }

    private void getList() {
        progressBar.setVisibility(View.VISIBLE);
        ServiceHelper.getListComment(new Observer<ServiceHelper.commentList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServiceHelper.commentList commentList) {
                // Clearing before refilling makes each fetch replace the list outright, so
                // refetching after a send does not duplicate comments.
                list.clear();
                for (ListComment item : commentList.result) {
                    list.add(new CommentSocial(item));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list keeps whatever it showed before.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendComment() {
        progressBar.setVisibility(View.VISIBLE);
        // The service reads the comment from this static field, so it has to be set before
        // SendComment is called.
        CommentModel.comment = comment.getText().toString();
        ServiceHelper.SendComment(new Observer<ServiceHelper.StringResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServiceHelper.StringResult stringResult) {
                // The new comment appears only through a full refetch from the server, not by
                // adding it locally.
                getList();
                comment.setText("");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
