/*
 * Describes one release of a game: its ids, version and release numbers, a creation string,
 * changelog, download count and url. It is passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor handle all eight fields in the same order, so a
 * change to one needs the same change in the other.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Release implements Parcelable, Serializable
{
	private int id;
	private int gameId;
	private int version;
	private String created;
	private int releaseNumber;
	private String changelog;
	private int downloads;
	private String url;

	public Release()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeInt(this.gameId);
		dest.writeInt(this.version);
		dest.writeString(this.created);
		dest.writeInt(this.releaseNumber);
		dest.writeString(this.changelog);
		dest.writeInt(this.downloads);
		dest.writeString(this.url);
	}

	/**
	 * Private, so only CREATOR builds a Release from a Parcel. It reads ints and strings in the
	 * exact order writeToParcel writes them.
	 */
	private Release(Parcel in)
	{
		this.id = in.readInt();
		this.gameId = in.readInt();
		this.version = in.readInt();
		this.created = in.readString();
		this.releaseNumber = in.readInt();
		this.changelog = in.readString();
		this.downloads = in.readInt();
		this.url = in.readString();
	}

	/**
	 * Android uses this creator to rebuild single releases and arrays of them.
	 */
	public static final Creator<Release> CREATOR = new Creator<Release>()
	{
		@Override
		public Release createFromParcel(Parcel source)
		{
			return new Release(source);
		}

		@Override
		public Release[] newArray(int size)
		{
			return new Release[size];
		}
	};

	public int getId()
	{
		return id;
	}

	public int getGameId()
	{
		return gameId;
	}

	public int getVersion()
	{
		return version;
	}

	public String getCreated()
	{
		return created;
	}

	public int getReleaseNumber()
	{
		return releaseNumber;
	}

	public String getChangelog()
	{
		return changelog;
	}

	public int getDownloads()
	{
		return downloads;
	}

	public String getUrl()
	{
		return url;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public void setCreated(String created)
	{
		this.created = created;
	}

	public void setReleaseNumber(int releaseNumber)
	{
		this.releaseNumber = releaseNumber;
	}

	public void setChangelog(String changelog)
	{
		this.changelog = changelog;
	}

	public void setDownloads(int downloads)
	{
		this.downloads = downloads;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
