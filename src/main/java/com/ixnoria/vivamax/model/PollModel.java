/*
 * Fetches a poll for a device code and user id and submits votes. Both calls run on the IO
 * scheduler and deliver on the Android main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostPollRequest;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PollModel {

    public Observable<Poll> getPoll(String device_code,String user_id) {
        return HttpClient.getApiInterface().getPoll(device_code,user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SubmitVoteResponse> submitVote(PostPollRequest request) {
        return HttpClient.getApiInterface().submitVote(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
